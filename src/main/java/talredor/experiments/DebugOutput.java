package talredor.experiments;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import talredor.TalreDor;

/**
 * Dient der Ausgabe von bestimmten Zeitreihen als Debug-Ausgabe.
 */
public class DebugOutput {

	/**
	 * Erzeugt eine BMP-Grafik, in der drei Zeitreihen in verschiedenen Farben eingezeichnet werden.
	 * @param ts1 Zeitreihe 1
	 * @param ts2 Zeitreihe 2
	 * @param ts3 Zeitreihe 3
	 * @param j Nummer im Dateinamen
	 */
	public static void debugTimeseries(Double[] ts1, Double[] ts2, Double[] ts3, int j) {
		// The image is 128 pixels high with the zero line at row 64; values outside about ±6.4 at
		// scale 10 give rows outside the image, setRGB throws, and the error is only logged.
		BufferedImage bi = new BufferedImage(ts1.length, 128, BufferedImage.TYPE_INT_RGB);
		try {
			for (int i = 0; i < ts1.length; i++) {
				// The ints are packed RGB: 255 is blue, 16711680 red, 65280 green; a series drawn
				// later overwrites earlier ones at the same pixel.
				bi.setRGB(i, (int) (64 + ts3[i] * 10), 255);
				bi.setRGB(i, (int) (64 + ts1[i] * 10), 16711680);
				bi.setRGB(i, (int) (64 + ts2[i] * 10), 65280);
			}
			ImageIO.write(bi, "BMP", new File("timeseries" + j + ".bmp"));
		} catch (Exception ex) {
			Logger.getLogger(TalreDor.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Wie debugTimeseries, aber mit Skalierungsfaktor 4 statt 10.
	 */
	public static void debugTimeseries2(Double[] ts1, Double[] ts2, Double[] ts3, int j) {
        BufferedImage bi = new BufferedImage(ts1.length, 128, BufferedImage.TYPE_INT_RGB);
        try {
            for (int i = 0; i < ts1.length; i++) {
                // At scale 4 values up to about ±16 fit in the 128 rows.
                bi.setRGB(i, (int) (64 + ts1[i] * 4), 16711680);
                bi.setRGB(i, (int) (64 + ts2[i] * 4), 65280);
                bi.setRGB(i, (int) (64 + ts3[i] * 4), 255);
            }
            // Uses the same file name as debugTimeseries, so for equal j one overwrites the other.
            ImageIO.write(bi, "BMP", new File("timeseries" + j + ".bmp"));
        } catch (Exception ex) {
            Logger.getLogger(TalreDor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
