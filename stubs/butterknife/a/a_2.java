package butterknife.a;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Stand-in for ButterKnife's debouncing click listener under the name the given binding uses,
 * handing on to the real butterknife.internal.DebouncingOnClickListener.
 */
public abstract class a_2 extends DebouncingOnClickListener {
    @Override
    public void doClick(View view) {
        a(view);
    }

    public abstract void a(View view);
}
