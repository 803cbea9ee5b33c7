package unnamed;

// Icon packs: the icons of pack n are the images "pack<n>/<name>"
public final class IconPack
{
    private static int pack = 1;

    public static void selectPack(int number)
    {
        pack = number;
    }

    public static Picture load(String name)
    {
        return ImageCache.loadPictureByName("pack" + pack + "/" + name);
    }
}
