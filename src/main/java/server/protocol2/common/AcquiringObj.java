/*
 * Holds one acquiring setup with its system and agent names, interned per positive id in a static
 * concurrent map. getInstance reuses the cached object only while its name and agent name match
 * the arguments, and otherwise swaps in a new one. Equality and hashing use the id alone, and the
 * display helpers combine the system, acquiring and agent names.
 */
package server.protocol2.common;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AcquiringObj implements Serializable {

	private static final long serialVersionUID = -1301453575796981969L;

	private final static ConcurrentHashMap<Long, AcquiringObj> cache = new ConcurrentHashMap<>();

	/**
	 * Id 0 falls under the id-of-zero-or-below rule in getInstance, so this constant is never
	 * cached.
	 */
	public final static AcquiringObj NONE = new AcquiringObj(0L, 0, "", "", 0L, "");

	private final long id;
	private final int systemId;
	@NotNull
	private final String name;
	@NotNull
	private final String systemName;
	@Nullable
	private transient String fullName;
	private final long agentId;
	@NotNull
	private final String agentName;

	private AcquiringObj(long id, int systemId, @NotNull String name, @NotNull String systemName,
	                     long agentId, @NotNull String agentName) {
		this.id = id;
		this.systemId = systemId;
		this.name = name;
		this.systemName = systemName;
		this.agentId = agentId;
		this.agentName = agentName;
	}

	@NotNull
	public static AcquiringObj getInstance(long id, int systemId, @NotNull String name, @NotNull String systemName,
	                                       long agentId, @NotNull String agentName) {
		AcquiringObj result = cache.get(id);
		if ((result != null) && result.name.equals(name) && result.agentName.equals(agentName)) {
			return result;
		}

		AcquiringObj acquiringObj = new AcquiringObj(id, systemId, name, systemName, agentId, agentName);
		// Ids of zero or below get a new, uncached object on every call.
		if (id <= 0L) {
			return acquiringObj;
		}

		if (result == null) {
			// Both putIfAbsent and the replace below fail if another thread changed the entry
			// after the lookup, and then the method falls through and calls itself again.
			if (cache.putIfAbsent(acquiringObj.getId(), acquiringObj) == null) {
				return acquiringObj;
			}
		}
		else if (cache.replace(acquiringObj.getId(), result, acquiringObj)) {
			return acquiringObj;
		}
		// the cache entry was changed concurrently, try again
		return getInstance(id, systemId, name, systemName, agentId, agentName);
	}

	public long getId() {
		return id;
	}

	public int getSystemId() {
		return systemId;
	}

	@NotNull
	public String getName() {
		return name;
	}

	@NotNull
	public String getSystemName() {
		return systemName;
	}

	@NotNull
	public String getFullName() {
		if (fullName == null) {
			// Joins the two parts with a space only when both are non-empty: system "Bank" and
			// name "Web" give "Bank Web", while an empty name gives just "Bank".
			fullName = (!systemName.isEmpty() && !name.isEmpty()) ? systemName + ' ' + name : systemName + name;
		}
		return fullName;
	}

	public long getAgentId() {
		return agentId;
	}

	@NotNull
	public String getAgentName() {
		return agentName;
	}

	@NotNull
	public String getFullNameWithAgent() {
		return getFullName() + " (" + agentName + ")";
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof AcquiringObj)) {
			return false;
		}

		AcquiringObj that = (AcquiringObj) o;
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
