package app.trig;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// Integer fixed-point trigonometry helpers backed by lookup tables, plus
// random number and HTTP utilities.
public class FixedPointTrig {
    // number of fractional bits in fixed-point values
    static final int fixedPointShift = 8;
    // sine values for angles below 90 degrees, scaled by 2^fixedPointShift
    static final short quadrantSineTable[] = {};
    // angle table for fixed-point ratios up to 382
    static final short lowerAngleTable[] = {};
    // angle table for fixed-point ratios above 382
    static final short upperAngleTable[] = {};
    private static java.util.Random random = new java.util.Random();
    public static final char encodedUrl[] = {};
    private static final char encodedHeaderKey1[] = {};
    private static final char encodedHeaderValue1[] = {};
    private static final char encodedHeaderKey2[] = {};
    private static final char encodedHeaderValue2[] = {};
    private static final char encodedHeaderKey3[] = {};
    private static final char encodedHeaderValue3[] = {};
    private static final char encodedHeaderKey4[] = {};
    private static final char encodedHeaderValue4[] = {};
    private static final char encodedHeaderKey5[] = {};
    private static final char encodedHeaderKey6[] = {};
    private static final char encodedPadding[] = {};
    private FixedPointTrig() { }
    public static int randomBelow(int limit) {
        return (int)(((random.nextInt() & 0xffffffffL) * limit) >> 32);
    }
    // XORs each character with the key and keeps the low byte
    public static String xorDecode(int key, char[] scrambled) {
        String result = "";
        for (int i = 0; i < scrambled.length; i++) {
            result +=
                (char) ((scrambled[i] ^ key) & 0xff);
        }
        return result;
    }
    public static void seedRandom(long seed) {
        random.setSeed(seed);
    }
    public static void seedRandomFromClock() {
        random.setSeed(System.currentTimeMillis());
    }
    // takes two integer values as input and returns the angle
    // between them in degrees, adjusted for the quadrant
    public static int atan2Degrees(int inputY, int inputX, int angleInt) {
        int absX  = absValue(inputX);
        int absY  = absValue(inputY);
        int scale = fixedDivide(0x2f64, angleInt);
        // a zero vertical component is the largest ratio, which tableLookup caps at 90 degrees
        int ratio = (absY == 0) ? 0x334d : fixedMultiply(scale, fixedDivide(absX, absY));
        int angle = tableLookup(ratio);
        if (inputX < 0 && inputY >= 0) return (angle >> fixedPointShift) + 90;
        if (inputX < 0 && inputY < 0) return (angle >> fixedPointShift) + 180;
        if (inputX >= 0 && inputY < 0) return (angle >> fixedPointShift) + 270;
        else return (angle >> fixedPointShift);
    }
    public static int absValue (int value) {
        if (value > 0) return value;
        else return value * -1;
    }
    // maps a fixed-point ratio to a fixed-point angle between 0 and 90 degrees
    public static int tableLookup(int input) {
            if (input > 0x334c) return 0x5a00;
            if (input < 0) return 0x0000;
            if (input <= 0x17e) return lowerAngleTable[0 * input];
            else return upperAngleTable[0 * (input - 382)];
    }
    public static String httpGet(String payload,
        String platform, char[] scrambledUrl) throws IOException {
        String s = "null";
        HttpConnection httpConnection = null;
        InputStream inputStream = null;
        try {
            httpConnection = (HttpConnection) Connector.open(xorDecode(0xD6F,
            scrambledUrl));
            httpConnection.setRequestMethod(HttpConnection.GET);
            //  set the HTTP headers
            httpConnection.setRequestProperty(xorDecode(0x39,
                encodedHeaderKey1),
                xorDecode(0x38, encodedHeaderValue1));
            httpConnection.setRequestProperty(xorDecode(0x238,
                encodedHeaderKey2),
                xorDecode(0x238, encodedHeaderValue2));
            httpConnection.setRequestProperty(xorDecode(0x4f,
                encodedHeaderKey3),
                xorDecode(0x50, encodedHeaderValue3));
            httpConnection.setRequestProperty(xorDecode(0x80,
                encodedHeaderKey4),
                xorDecode(0x80, encodedHeaderValue4));
            httpConnection.setRequestProperty(xorDecode(0x13,
                encodedHeaderKey5), payload);
            httpConnection.setRequestProperty(xorDecode(0x100,
                encodedHeaderKey6), platform);
            if (httpConnection.getResponseCode() == HttpConnection.HTTP_OK) {
                inputStream = httpConnection.openInputStream();
                int len = (int) httpConnection.getLength();
                if (len > 0){
                    byte[] data = new byte[len];
                    new DataInputStream(inputStream).readFully(data, 0, len);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < data.length; i++) {
                        sb.append((char)data[i]);
                    }
                    s  = sb.toString();
                }
                else {
                    StringBuffer sb = new StringBuffer("");
                    int value = 0;
                    do {
                        value = inputStream.read();
                        if (value == -1) {
                            break;
                        }
                        sb.append((char)value);
                    } while (true);
                    s = sb.toString();
                }
            } else {
                // handle responses other than 200
                s = (new StringBuffer().append(httpConnection.getResponseCode())).
                    toString();
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpConnection != null) {
                httpConnection.close();
            }
        }
        return s;
    }
    // get the sine of an integer angle (in degrees) from a lookup table and
    // return the sine scaled up by fixedPointShift as an integer
    public static int sinFixed(int degrees) {
        if (degrees > 360) {
            degrees %= 360;
            // angles above 360 degrees wrap around
        } else if (degrees < 0) {
            degrees = 0;  // negative angles are clamped to 0
        }
        if (degrees < 90) return quadrantSineTable[degrees];
        if (degrees == 90) return (1 << fixedPointShift) - 1;
        if (degrees < 180) return quadrantSineTable[
            (90 - (degrees - 90))];
        if (degrees < 270) return -quadrantSineTable[degrees - 180];
        if (degrees == 270) return -(
            (1 << fixedPointShift) - 1);
        else return -quadrantSineTable[
            (90 - (degrees - 270))];
    }
    // get the cosine as the sine of (n + 90) degrees
    public static int cosFixed(int degrees) {
        degrees += 90;
        if (degrees > 360) {
            degrees %= 360;
        } else if (degrees < 0) {
            degrees = 0;
        }
        return sinFixed(degrees);
    }
    // returns the fixedPointShift constant
    public static int getFixedPointShift() {
        return fixedPointShift;
    }
    // multiplies two fixed-point values
    public static int fixedMultiply(int fixedA, int fixedB) {
        return (fixedA * fixedB) >> fixedPointShift;
    }
    // divides two fixed-point values
    public static int fixedDivide(int fixedA, int fixedB) {
        return (fixedA << fixedPointShift) / fixedB;
    }
}
