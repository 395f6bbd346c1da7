/*
 * Empty abstract subclass of BaseAdapter that adds no members of its own.
 */
package com.draleza.sdk.module;

import android.widget.BaseAdapter;

public abstract class SzAbsAdapter extends BaseAdapter {
}
