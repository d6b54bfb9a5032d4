/*
 * Mutable country record edited through a replica. createReplica copies the id and name and keeps
 * a link to the original, and applyChanges writes both back to it. Equality and hashing use only
 * the id.
 */
package server.protocol2.common;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import server.protocol2.Replicable;

public class CountryObj implements Replicable, Serializable {

	private static final long serialVersionUID = 1255700100260706247L;

	private long id;
	@NotNull
	private String name;
	@Nullable
	private transient CountryObj source;

	public CountryObj(long id, @NotNull String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	@NotNull
	public String getName() {
		return name;
	}

	public void setName(@NotNull String name) {
		this.name = name;
	}

	@NotNull
	@Override
	public CountryObj createReplica() {
		CountryObj replica = new CountryObj(id, name);
		replica.source = this;
		return replica;
	}

	@Override
	public void applyChanges() {
		// Throws on an object not made by createReplica, or on a deserialized replica whose
		// transient source was lost.
		if (source == null) {
			throw new IllegalStateException("not a replica");
		}
		source.id = id;
		source.name = name;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof CountryObj)) {
			return false;
		}

		CountryObj that = (CountryObj) o;
		return id == that.id;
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
