package app.ui.base;

/**
 * Marks a BaseActivity that hosts BaseFragments.
 */
public interface IOnBackPressed {
}
