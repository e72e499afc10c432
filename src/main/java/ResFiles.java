/*
 * Lists the entry names under a classpath resource directory, from a plain directory or from a jar
 * opened locally or over http. exists checks a name against that list.
 */
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

class ResFiles {

	/**
	 * The comparison ignores case, so "X.BAS" matches "x.bas"; any exception gives false.
	 */
	static boolean exists(String path, String res) {
		try {
			String[] s = list(path);
			for (int i = 0; i < s.length; i++) {
				if (res.toUpperCase().equals(s[i].toUpperCase())) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	static String[] list(String path) throws IOException {
		String dirName = path;
		// ClassLoader resource paths take no leading slash, so "/Games/2bomb/" becomes
		// "Games/2bomb/".
		URL dirURL = new ResFiles().getClass().getClassLoader().getResource(dirName.substring(1));
		if (dirURL != null && dirURL.getProtocol().equals("file")) {
			/* A file path: easy enough */
			return new File(dirURL.getFile()).list();
		}

		if (dirURL == null) {
			/*
			 * In case of a jar file, we can't actually find a directory. Have to assume
			 * the same jar as this class.
			 */
			String me = new ResFiles().getClass().getName().replace('.', '/') + ".class";
			// Finds this class's own file so that the jar holding it can be located.
			dirURL = new ResFiles().getClass().getClassLoader().getResource(me);
		}

		if (dirURL.getProtocol().equals("jar")) {
			/* A JAR path */
			String jarPath = dirURL.getPath().substring(5, dirURL.getPath().indexOf("!")); // strip out only the JAR file
			DimListB dv = new DimListB();
			if (dirURL.getPath().startsWith("http://")) {
				JarInputStream jin = new JarInputStream(new URL("http:" + jarPath).openStream());
				ZipEntry zip = null;
				while ((zip = jin.getNextEntry()) != null) {
					String zipfile = zip.getName();
					if (zipfile.startsWith(dirName.substring(1))) {
						// Longer than dirName so the directory's own entry, one character shorter,
						// is skipped.
						if (zipfile.length() > dirName.length()) {
							// Strips the prefix, assuming dirName ends in '/': for "/Games/x/",
							// "Games/x/a.bas" gives "a.bas", and nested entries keep their
							// subpath.
							dv.add(zipfile.substring(dirName.length() - 1));
						}
					}
				}
				jin.close();
			} else {
				// Decodes URL escapes such as %20 in the jar path.
				JarFile jar = new JarFile(URLDecoder.decode(jarPath, StandardCharsets.UTF_8.toString()));
				Enumeration<JarEntry> entries = jar.entries(); /* gives ALL entries in jar */
				while (entries.hasMoreElements()) {
					String name = (entries.nextElement()).getName();
					if (name.startsWith(dirName.substring(1))) {
						if (name.length() > dirName.length()) {
							dv.add(name.substring(dirName.length() - 1));
						}
					}
				}
				jar.close();
			}
			return dv.dims;
		}

		// Any other protocol is rejected.
		throw new UnsupportedOperationException("Cannot list files for URL " + dirURL);
	}
}
