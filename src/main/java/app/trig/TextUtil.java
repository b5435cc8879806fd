package app.trig;

import javax.microedition.lcdui.Graphics;

public class TextUtil
{
    // Anchor values (LEFT/RIGHT combined with TOP/BOTTOM)...
    //
    public static final int ANCHOR_LEFT_TOP     = 20;
    public static final int ANCHOR_RIGHT_TOP    = 24;
    public static final int ANCHOR_LEFT_BOTTOM  = 36;
    public static final int ANCHOR_RIGHT_BOTTOM = 40;

    // Anchor constants...
    //
    public static final int ANCHOR_CENTER_TOP  = Graphics.HCENTER | Graphics.TOP;

    public static final int ANCHOR_CENTER_BOTTOM = 33;

    // -----------------------------------------------------------
    /**
     * Draw a standard styled String
     *
     * @param g
     * @param s
     * @param x
     * @param y
     * @param textColor
     * @param fontStyle
     */
    public static void drawStyledString(Graphics   g,
                                        String     s,
                                        int        x,
                                        int        y,
                                        int        textColor,
                                        int        textShadowColor,
                                        int        fontStyle)
    {
        drawStyledString(g, s, x, y, textColor, textShadowColor, fontStyle, ANCHOR_CENTER_TOP);
    }

    // -----------------------------------------------------------
    /**
     * Draw a standard styled String
     *
     * @param g
     * @param s
     * @param x
     * @param y
     * @param textColor
     */
    public static void drawStyledString(Graphics   g,
                                        String     s,
                                        int        x,
                                        int        y,
                                        int        textColor,
                                        int        textShadowColor,
                                        int        fontStyle,
                                        int        anchor)
    {
        // Adjust style, draw...
        //
        if ( fontStyle == 0 )
        {
            // Background
            //
            g.setColor(textShadowColor);

            for (int r = -1; r <=1; r++)
            {
                for (int c = -1; c <=1 ; c++)
                {
                    // Draw a glow...
                    //
                    g.drawString(s, x + c , y + r, anchor);
                }
            }
        }
        else if ( fontStyle == 1 )
        {
            g.setColor(textShadowColor);
            for (int c=-2;c<3;c++)
            {
                g.drawString(s,x+c,y,anchor);
            }
        }else if ( fontStyle == 2 )
        {
            g.setColor(textShadowColor);
            g.drawString(s, x + 1 , y + 1, anchor);
        }

        // Now draw the main text...
        //
        g.setColor(textColor);
        g.drawString(s, x, y, anchor);
    }

    // -------------------------------------------------------
    /**
     * Pad a number
     *
     * @param num
     * @param digits
     * @return
     */
    public static String padNumber(int num, int digits)
    {
        String s = "0000000000000" + String.valueOf(num);
        return s.substring(s.length() - digits, s.length());
    }
}
