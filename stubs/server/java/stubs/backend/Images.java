// Stand-in for the app's backend: the pictures behind the image URLs of its data (plain placeholders).
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Placeholder pictures: a solid-colour PNG per URL path, its colour taken from the path so that different pictures
 * look different. Whatever the extension in the URL (.jpg, .png, ...), the bytes are a PNG.
 */
final class Images {

	static final int SIZE = 160;

	private Images() {
	}

	static boolean isImagePath(String path) {
		String p = path.toLowerCase(Locale.ROOT);
		return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")
				|| p.endsWith(".bmp") || p.endsWith(".webp");
	}

	/** A mid-bright colour picked from the path: hue from its hash, saturation 45 %, brightness 85 %. */
	static int colourOf(String path) {
		double h = ((path.hashCode() & 0xffff) / 65536.0) * 6;
		double v = 0.85, s = 0.45;
		double f = h - Math.floor(h);
		double p = v * (1 - s), q = v * (1 - s * f), t = v * (1 - s * (1 - f));
		double[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
		double[] c = rgb[(int) Math.floor(h) % 6];
		return ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8) | (int) (c[2] * 255);
	}

	static byte[] png(int width, int height, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				byte[] row = new byte[1 + width * 3];
				for (int x = 0; x < width; x++) {
					row[1 + 3 * x] = (byte) (rgb >> 16);
					row[2 + 3 * x] = (byte) (rgb >> 8);
					row[3 + 3 * x] = (byte) rgb;
				}
				for (int y = 0; y < height; y++) {
					z.write(row);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(ihdr);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
