package app.trig;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A vertical text menu carousel.  The carousel contains multiple
 * menu items, only one of which can be the selected item at a time.
 * The selection can be scrolled up and down.
 *
 *
 */
public class MenuCarousel
{

    /*
    Define font style elements.  We use a simple font for the
    non-selected items, and a bolded (and ideally more interesting)
    font for the selected item.  Instantiate the fonts once and re-use
    them.  These are purely geometrical. The colors are set
    separately for "selected" and "non-selected" items.
    */
    private static final Font dimFont      = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font selectedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    /***********************************************************************
     *  UI attribute declarations...
     */

    // Text attribs...
    //
    public int dimColor         = 0xa0a0a0;
    public int selectedColor    = 0x000000;
    public int shadowColor      = 0x77ff0000;

    /*
     Define certain aspects of the drawing of the carousel.  One
     such is whether to show the "next" item, and other is whether
     to show the "previous" item.
     */
    public boolean showPrev = true;
    public boolean showNext = true;

    // Position attribs...
    //
    private int originX;
    private int originY;
    private int areaWidth;
    private int areaHeight;
    private int selected = -1;
    private int count    = 0;
    public int firstVisible;

    // Private data only...
    //
    private int highlightColor;
    private int speed1;
    private int leftX1, top1, midTop1, rightX1, midX1, bottom1;
    private int unusedColor;
    private int speed2;
    private int rightX2, top2, leftX2, midTop2, midX2, bottom2;

    private Vector items  = new Vector();

    /***********************************************************************
     *  Constructor...
     */

    // ----------------------------------------------------------
    /**
     * Constructor
     *
     * @param originX
     * @param originY
     * @param areaWidth
     * @param areaHeight
     */
    public MenuCarousel(int originX, int originY, int areaWidth, int areaHeight){
        // Setup...
        //
        this.originX   = originX;
        this.originY   = originY;
        this.areaWidth   = areaWidth;
        this.areaHeight  = areaHeight;
        // Starting positions for the moving "wicks" on either side
        // of the selected item
        //
        highlightColor  = 0xffff0000;

        // Rotating 1...
        //
        speed1     = 1;
        leftX1     = originX + 1;
        top1       = originY + 8;
        rightX1    = leftX1   + 5;
        midTop1    = top1      + 5;
        midX1      = leftX1;
        bottom1    = top1      + 10;

        // Rotating 2...
        //
        unusedColor  = 0xffff0000;
        speed2     = -1;
        rightX2    = originX + areaWidth - 2;
        top2       = originY + 8;
        leftX2     = rightX2  - 5;
        midTop2    = top2      + 5;
        midX2      = rightX2;
        bottom2    = top2      + 10;
    }

    // ----------------------------------------------------------
    /**
     * Add an item to the carousel.
     *
     * @param text - The user-cognizable name of the menu item
     * @param id - The menu item identifier/code
     */
    public void addItem (String text, int id)
    {
        MenuItem i = new MenuItem(text, id);
        items.addElement(i);
        selected = items.indexOf(i);
        count++;
    }


    // ----------------------------------------------------------
    /**
     * Remove the last item from the carousel.
     */
    public void removeItem ()
    {
        items.removeElementAt(count - 1);
        count--;
        setSelected(selected);
    }

    // ----------------------------------------------------------
    /**
     * Change the text of an existing item in the carousel
     *
     * @param id
     * @param newText
     */
    public void setItemText (int id, String newText )
    {
        Enumeration e = items.elements();
        while (e.hasMoreElements() )
        {
            MenuItem i = (MenuItem) e.nextElement();
            if ( i.id == id )
            {
                i.text = newText;
                items.setElementAt(i, items.indexOf(i));
            }
        }
    }

    // ----------------------------------------------------------
    /**
     * set The selected item in the carousel
     *
     * @param idx the index in the carousel, starting at zero
     * for the first item
     */
    public void setSelected(int idx)
    {
        if ( idx >= 0  && idx < this.count )
            selected = idx;
        else if ( idx < 0  )
            selected = 0;
        else if ( idx >= count  )
            selected = count-1;

    }

    // ----------------------------------------------------------
    /**
     * Get the id of the selected item in the carousel
     *
     * @return The id of the selected item
     */
    public int getSelectedId() {
        MenuItem i = (MenuItem) items.elementAt(selected);
        return i.id;
    }


    // ----------------------------------------------------------
    /**
     * Scroll the carousel down...
     */
    public void next() {
        selected++;
        if ( selected >= count  )
            selected = 0;
    }

    // ----------------------------------------------------------
    /**
     * Scroll the carousel up...
     */
    public void previous() {
        selected--;
        if ( selected < 0  )
            selected = count-1;
    }


    // ----------------------------------------------------------
    /**
     * Draw method - called by the host to render the carousel.
     * The carousel contains a vertical list of text items, with
     * one "selected", which remains in the center; the surrounding
     * text items if they exist are dimmed.  The carousel provides
     * a method for scrolling the selected item.
     *
     * @param graphics - A graphics surface to draw on.
     */
    public void draw(Graphics graphics)
    {

        // Draw from the vector...
        //
        int prevIdx = selected - 1;
        int nextIdx = selected + 1;
        MenuItem i = null;

        if ( prevIdx < 0 )
            prevIdx = count -1;
        if ( nextIdx >= count )
            nextIdx = 0;

        if (this.showPrev)
        {
            i = (MenuItem) items.elementAt(prevIdx);
            graphics.setColor(dimColor);
            graphics.setFont(dimFont);
            graphics.drawString(i.text,originX + (areaWidth/2), originY,
                    Graphics.HCENTER | Graphics.TOP);
        }

        i = (MenuItem) items.elementAt(selected);
        graphics.setColor(selectedColor);
        graphics.setFont(selectedFont);
        graphics.drawString(i.text,originX + (areaWidth/2), originY + 10,
                Graphics.HCENTER | Graphics.TOP);
        int j;

        if (this.showNext)
        {
            i = (MenuItem) items.elementAt(nextIdx);
            graphics.setColor(dimColor);
            graphics.setFont(dimFont);
            graphics.drawString(i.text, originX + (areaWidth/2), originY + 22,
                    Graphics.HCENTER | Graphics.TOP);
        }

        // Draw the closing wicks for the carousel...
        //

        // Left
            j = 0;
        for (int x = leftX1; x <= rightX1; x++)
        {
            graphics.drawLine(x, top1+j, x, bottom1-j);
            j++;
        }

        // Right
        j = 0;
        for (int x = rightX2; x >= leftX2; x--)
        {
            graphics.drawLine(x, top2+j, x, bottom2-j);
            j++;
        }
    }

    // ----------------------------------------------------------
    /**
     * Update method - called by the host every frame to update
     * UI elements, such as the wicks
     */
    public void update()
    {

        // The rotating stars....
        //
        int stageX = leftX1 + speed1;
        if (stageX > originX + 4)
        {
            speed1 = -1;
        }
        else if (stageX < originX + 1)
        {
            speed1 = 1;
        }
        highlightColor = 0xffff0000;
        leftX1   = stageX;
        top1     = originY + 8;
        rightX1  = leftX1 + 5;
        midTop1  = top1 + 5;
        midX1    = leftX1;
        bottom1  = top1 + 10;


        stageX = rightX2 + speed2;
        if (stageX > originX + areaWidth - 2)
        {
            speed2 = -1;
        }else if (stageX < originX + areaWidth -5)
        {
            speed2 = 1;
        }


        unusedColor = 0xffff0000;
        rightX2  = stageX;
        top2     = originY + 8;
        leftX2   = rightX2 - 5;
        midTop2  = top2 + 5;
        midX2    = rightX2;
        bottom2  = top2 + 10;
    }


    // ----------------------------------------------------------
    /**
     * The MenuItem class is a simple helper class for the
     * carousel that represents a single item on the menu.
     * The MenuItem contains the id (code number) of the menu
     * item, and also contains its text.
     *
     */
    private class MenuItem
        {

        /***********************************************************************
         *  UI attribute declarations...
         */

        /*
        The user-cognizable text for the menu item...
         */
        public String text = "";

        /*
        The id of the menu - the unique, computer-cognizable
        code for the menu item.
         */
        public int id = 0;

        // ----------------------------------------------------------
        /**
         * Constructor for MenuItem - holds the text and id
         * of a menu item.
         *
         * @param text - The user-cognizable name of the menu item
         * @param id - The menu item identifier/code
         */
        public MenuItem(String text, int id)
        {
            this.text = text;
            this.id = id;
        }

    }

}
