/*
 * Interns barcode formats per id in a static concurrent map and returns one shared instance per
 * id. getNone supplies a fixed empty placeholder with id -1. Equality and hashing use only the id.
 */
package server.protocol2.common;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class BarcodeFormat implements Serializable {

	private static final long serialVersionUID = -8283667849885466337L;

	private final static ConcurrentHashMap<Integer, BarcodeFormat> cache = new ConcurrentHashMap<>();
	/**
	 * Built directly rather than through getInstance, so it is not in the cache. A later
	 * getInstance(-1, ...) yields a different object that still equals it by id.
	 */
	private static final BarcodeFormat NONE = new BarcodeFormat(-1, "");

	private final int id;
	@NotNull
	private final String name;

	private BarcodeFormat(int id, @NotNull String name) {
		this.id = id;
		this.name = name;
	}

	@NotNull
	public static BarcodeFormat getInstance(int id, @NotNull String name) {
		BarcodeFormat result = cache.get(id);
		if (result != null) {
			return result;
		}

		BarcodeFormat barcodeFormat = new BarcodeFormat(id, name);
		result = cache.putIfAbsent(barcodeFormat.getId(), barcodeFormat);
		return result != null ? result : barcodeFormat;
	}

	@NotNull
	public static BarcodeFormat getNone() {
		return NONE;
	}

	public int getId() {
		return id;
	}

	@NotNull
	public String getName() {
		return name;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof BarcodeFormat)) {
			return false;
		}

		BarcodeFormat that = (BarcodeFormat) o;
		return id == that.id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}

}
