/*
 * Writes, reads and deletes Java-serialized objects at a file path, swallowing every exception.
 */
package com.belvebex.library.basis.gadget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化存取，失败时不抛出异常
 */
public class FileSaveHandler {

	/** 保存对象到文件，上级目录由调用者创建 **/
	public static void saveObject(String path, Object obj) {
		// obj must be Serializable; otherwise writeObject throws and the exception is only
		// printed.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取文件中的对象，文件不存在或无法读取时返回null **/
	public static Object readObject(String path) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return in.readObject();
		} catch (Exception e) {
			// Any failure, such as a missing file or an unknown class, yields null, as does a
			// stored null, so callers cannot tell them apart.
			return null;
		}
	}

	/** 删除文件 **/
	public static void removeObject(String path) {
		new File(path).delete();
	}
}
