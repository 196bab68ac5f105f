package com.zalsanor.android.woo.function.exchange.view;

/**
 * Item source for {@link MyHorizontalScrollView}. The detail screens only declare a field of
 * this type and never create or call one, so it has no members.
 */
public class HorizontalScrollViewAdapter {
}
