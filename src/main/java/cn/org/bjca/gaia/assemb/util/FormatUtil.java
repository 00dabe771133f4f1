/*
 * Reads the first PEM block from a byte array with BouncyCastle's PemReader and returns its
 * decoded content, mapping every failure to one PkiException.
 */
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FormatUtil {

	public static byte[] decodeFromPem(byte[] cont) throws PkiException {
		PemReader tp = null;
		byte[] der = null;
		try {
			tp = new PemReader(new BufferedReader(new InputStreamReader(new ByteArrayInputStream(cont))));
			PemObject po = tp.readPemObject();
			// readPemObject returns null when no PEM block is found, which gets the same error
			// code as a read failure.
			if (po == null)
				throw new PkiException("11001099", "数据处理失败");
			der = po.getContent();
		} catch (IOException e) {
			throw new PkiException("11001099", "数据处理失败");
		} finally {
			// Close errors are ignored so they cannot replace the result or an earlier exception.
			try {
				if (tp != null)
					tp.close();
			} catch (IOException e) {
			}
		}
		return der;
	}
}
