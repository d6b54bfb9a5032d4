package server.protocol2;

import org.jetbrains.annotations.NotNull;

/**
 * An object edited through a replica: changes made to the replica reach the source only through
 * applyChanges.
 */
public interface Replicable {

	/**
	 * The source stays as it is until applyChanges is called on the returned replica.
	 */
	@NotNull
	Replicable createReplica();

	/**
	 * Copies the replica's values back to its source; throws IllegalStateException when this
	 * object is not a replica.
	 */
	void applyChanges();

}
