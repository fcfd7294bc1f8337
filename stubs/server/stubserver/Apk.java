// Stand-in for the store's application packages: a minimal APK (a zip holding only a binary
// AndroidManifest.xml, <manifest package="..."/>) that Android's package parser reads, so a
// downloaded app can be recognised as complete and installable. The same name gives the same bytes.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Apk {
	private Apk() {
	}

	/** The APK of this package. */
	static byte[] of(String packageName) throws IOException {
		// String pool (UTF-16): 0 "manifest", 1 "package", 2 the package name.
		String[] strings = { "manifest", "package", packageName };
		ByteArrayOutputStream pool = new ByteArrayOutputStream();
		int[] offsets = new int[strings.length];
		for (int i = 0; i < strings.length; i++) {
			offsets[i] = pool.size();
			ByteBuffer b = le(4 + 2 * strings[i].length()).putShort((short) strings[i].length());
			for (char c : strings[i].toCharArray()) {
				b.putChar(c);
			}
			pool.write(b.putShort((short) 0).array());
		}
		while (pool.size() % 4 != 0) {
			pool.write(0);
		}
		int poolSize = 28 + 4 * strings.length + pool.size();
		ByteBuffer xml = le(8 + poolSize + 56 + 24);
		xml.putShort((short) 0x0003).putShort((short) 8).putInt(xml.capacity());
		xml.putShort((short) 0x0001).putShort((short) 28).putInt(poolSize).putInt(strings.length).putInt(0)
				.putInt(0).putInt(28 + 4 * strings.length).putInt(0);
		for (int offset : offsets) {
			xml.putInt(offset);
		}
		xml.put(pool.toByteArray());
		// <manifest package="..."> with one string attribute, then </manifest>.
		xml.putShort((short) 0x0102).putShort((short) 16).putInt(56).putInt(1).putInt(-1).putInt(-1).putInt(0)
				.putShort((short) 20).putShort((short) 20).putShort((short) 1).putShort((short) 0)
				.putShort((short) 0).putShort((short) 0)
				.putInt(-1).putInt(1).putInt(2).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(2);
		xml.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		ZipEntry entry = new ZipEntry("AndroidManifest.xml");
		entry.setTime(0);
		zip.putNextEntry(entry);
		zip.write(xml.array());
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}
}
