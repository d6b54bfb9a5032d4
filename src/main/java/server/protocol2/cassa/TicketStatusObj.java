/*
 * Interns ticket statuses in a static concurrent map so that each id has one shared instance.
 * Equality and hashing use only the id, and toString shows the name.
 */
package server.protocol2.cassa;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class TicketStatusObj implements Serializable {

	private static final long serialVersionUID = -1271483173185458367L;

	private final static ConcurrentHashMap<Integer, TicketStatusObj> cache = new ConcurrentHashMap<>();

	private final int id;
	@NotNull
	private final String name;

	private TicketStatusObj(int id, @NotNull String name) {
		this.id = id;
		this.name = name;
	}

	@NotNull
	public static TicketStatusObj getInstance(int id, @NotNull String name) {
		// A cache hit returns the stored object even if a different name is passed, so the first
		// name stored for an id is the one kept.
		TicketStatusObj result = cache.get(id);
		if (result != null) {
			return result;
		}

		TicketStatusObj statusObj = new TicketStatusObj(id, name);
		// putIfAbsent settles a race: if another thread stored this id first, its instance is
		// returned and the new one is dropped.
		result = cache.putIfAbsent(statusObj.getId(), statusObj);
		return result != null ? result : statusObj;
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
		if (!(o instanceof TicketStatusObj)) {
			return false;
		}

		TicketStatusObj that = (TicketStatusObj) o;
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
