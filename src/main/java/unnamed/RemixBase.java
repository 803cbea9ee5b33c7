package unnamed;

// Colours of the browser pages
public final class RemixBase
{
    public static int browser_text_color = 0xffffff;
    public static int browser_shade_color = 0x555555;
    public static int browser_menu_link = 0x3366cc;
}
