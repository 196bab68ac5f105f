// Stand-in for the app's backend: one area of its calls (login, near, crowd fund, ...).
package stubs.backend;

/**
 * One group of backend calls. Every non-abstract class in package stubs.backend that implements this and has a
 * no-argument constructor is found by BackendServer at start and asked to register its routes; nothing else needs
 * editing to add an area.
 */
public interface Area {

	void register(Routes routes);
}
