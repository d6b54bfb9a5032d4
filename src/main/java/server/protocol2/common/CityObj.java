/*
 * Mutable city record with a country id and a zone id, edited through a replica. createReplica
 * copies the fields and remembers the original, callers change the copy, and applyChanges writes
 * every field back. Equality and hashing use only the id.
 */
package server.protocol2.common;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import server.protocol2.Replicable;

public class CityObj implements Replicable, Serializable {

	private static final long serialVersionUID = -5063606474196597949L;

	private long id;
	private long countryId;
	@NotNull
	private String name;
	@NotNull
	private String zoneId = "";
	@Nullable
	private transient CityObj source;

	public CityObj(long id, @NotNull String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public long getCountryId() {
		return countryId;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	@NotNull
	public String getName() {
		return name;
	}

	public void setName(@NotNull String name) {
		this.name = name;
	}

	@NotNull
	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(@NotNull String zoneId) {
		this.zoneId = zoneId;
	}

	@NotNull
	@Override
	public CityObj createReplica() {
		CityObj replica = new CityObj(id, name);
		replica.countryId = countryId;
		replica.zoneId = zoneId;
		// This link is transient, so a replica that has been serialized and read back has no
		// source, and applyChanges then throws.
		replica.source = this;
		return replica;
	}

	@Override
	public void applyChanges() {
		if (source == null) {
			throw new IllegalStateException("not a replica");
		}
		// The id is copied back too, so an id changed on the replica changes the original's
		// equality and hash.
		source.id = id;
		source.countryId = countryId;
		source.name = name;
		source.zoneId = zoneId;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof CityObj)) {
			return false;
		}

		CityObj cityObj = (CityObj) o;
		return id == cityObj.id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		return name;
	}

}
