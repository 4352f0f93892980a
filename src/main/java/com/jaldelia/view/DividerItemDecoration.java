/*
 * Reserves space after each RecyclerView item and paints the theme's list divider into that gap,
 * vertically or horizontally. The constructor reads the drawable and validates the orientation.
 * getItemOffsets sizes the gap from the divider's intrinsic height or width. onDraw then paints
 * one divider per attached child, at the same position.
 */
package com.jaldelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  /**
   * Theme attribute lookup for the platform list divider; index 0 in the TypedArray matches this
   * array's single entry.
   */
  private static final int[] DIVIDER_ATTRS = {android.R.attr.listDivider};

  private Drawable divider;

  private int orientation;

  public DividerItemDecoration(Context context, int orientation) {
    TypedArray array = context.obtainStyledAttributes(DIVIDER_ATTRS);
    divider = array.getDrawable(0);
    // The TypedArray must be recycled after reading; the drawable obtained from it stays usable.
    array.recycle();
    setOrientation(orientation);
  }

  /**
   * Only LinearLayoutManager.HORIZONTAL or VERTICAL are accepted; any other value throws, so
   * orientation always holds one of the two.
   */
  public void setOrientation(int orientation) {
    if (orientation != LinearLayoutManager.HORIZONTAL
        && orientation != LinearLayoutManager.VERTICAL) {
      throw new IllegalArgumentException("invalid orientation");
    }
    this.orientation = orientation;
  }

  // Draws a divider after every child, below it or to its right depending on the orientation
  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    if (orientation == LinearLayoutManager.VERTICAL) {
      drawVertical(c, parent);
    } else {
      drawHorizontal(c, parent);
    }
  }

  /**
   * Each divider spans the parent's width inside its padding and starts below the child's bottom
   * margin, e.g. child bottom 200, bottomMargin 8, intrinsic height 2 gives a band from 208 to
   * 210.
   */
  public void drawVertical(Canvas c, RecyclerView parent) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
          .getLayoutParams();
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + divider.getIntrinsicHeight();
      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }

  /**
   * Mirror of drawVertical: each divider fills the padded height and sits right of the child's
   * right margin, as wide as the drawable's intrinsic width.
   */
  public void drawHorizontal(Canvas c, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
          .getLayoutParams();
      final int left = child.getRight() + params.rightMargin;
      final int right = left + divider.getIntrinsicWidth();
      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }

  /**
   * The reserved bottom or right offset equals the drawable's intrinsic size, so the band painted
   * in onDraw falls into space no neighbouring item occupies.
   */
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (orientation == LinearLayoutManager.VERTICAL) {
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }
}
