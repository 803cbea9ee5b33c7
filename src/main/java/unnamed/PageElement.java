package unnamed;

// An element of a page (Screen), placed in its rect by layout
public abstract class PageElement
{
    protected Bounds rect = new Bounds();
    protected Screen screen;

    public PageElement(Screen screen)
    {
        this.screen = screen;
    }

    protected abstract void layout(int x, int y, int availWidth);

    public abstract String getName();
}
