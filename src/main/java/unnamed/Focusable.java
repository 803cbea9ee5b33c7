package unnamed;

// A page element that takes the focus and can be activated
public interface Focusable
{
    void focus();

    void blur();

    void activate();
}
