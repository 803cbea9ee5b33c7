package unnamed;

// What drives the loading of an image item: the item is registered with it through Screen.addLoader
public interface SpriteSource
{
}
