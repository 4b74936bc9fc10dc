// Stand-in for the app's backend: the picture and the audio clip it serves for every image and preview.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

final class Media {
	static final byte[] PNG = png();
	static final byte[] WAV = wav();

	private Media() {
	}

	/** A 64x64 solid teal square. */
	private static byte[] png() {
		System.setProperty("java.awt.headless", "true");
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, 0x00897B);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** Half a second of silence: 8 kHz, 16-bit mono PCM. */
	private static byte[] wav() {
		int rate = 8000;
		int dataSize = rate; // 4000 samples of 2 bytes
		ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
		b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes()).putInt(dataSize);
		return b.array();
	}
}
