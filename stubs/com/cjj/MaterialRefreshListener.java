/*
 * Replaces com.cjj.MaterialRefreshListener of android-materialrefreshlayout (not served here): told when
 * the user pulls the MaterialRefreshLayout (or the code calls autoRefresh) and when the refresh finishes.
 */
package com.cjj;

public abstract class MaterialRefreshListener {
    public void onfinish() {
    }

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
