// Stand-in for ButterKnife's Unbinder: what bind() hands back; unbind() clears the bound views (binders that have none do nothing).
package butterknife;

public interface Unbinder {
    Unbinder EMPTY = new Unbinder() {
    };

    /**
     * Empty default here; ButterKnife declares unbind() abstract.
     */
    default void unbind() {
    }
}
