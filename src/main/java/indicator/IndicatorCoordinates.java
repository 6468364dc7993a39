package indicator;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Orientation;

/**
 * Utility for calculating the spatial coordinates of individual
 * pagination dots, as well as touch hit-testing and slide
 * to select progress computation.<br><br>
 * The class handles both horizontal and vertical orientations,
 * dispatching to the appropriate measurement path based on the
 * value returned by {@link Indicator#f()}.<br><br>
 * All coordinate return values include the {@code indent} offset
 * (retrieved from {@link Indicator#i()} or
 * {@link Indicator#k()}) so that the returned
 * value is the <em>absolute position</em> of the dot
 * relative to the view origin, not a relative offset.
 *
 */
public class IndicatorCoordinates {

    /**
     * Converts an adapter {@code position} into an absolute axis
     * coordinate for the dot at that position, dispatching to
     * the horizontal or vertical path based on
     * {@link Indicator#f()}.
     * @param indicator the indicator settings; may be {@code null}
     * @param position  the zero-based item position to measure
     * @return the absolute coordinate (in pixels) of the
     *         dot at {@code position}, or {@code 0} if {@code indicator} is null
     */
    public static int getCoordinate(@Nullable Indicator indicator, int position) {
        // A null indicator measures as 0 instead of throwing, and every orientation other than
        // HORIZONTAL takes the vertical path.
        if (indicator == null) return 0;

        if (indicator.getOrientation() == Orientation.HORIZONTAL)
            return getHorizontalCoordinate(indicator, position);
        else
            return getVerticalCoordinate(indicator, position);
    }

    /**
     * Scans all dots along the primary axis checking whether the
     * provided {@code axisOffset} and {@code crossOffset} fall within the dot's
     * axis extent and the cross-axis size.
     * @param indicator   the indicator settings; must not be null
     * @param axisOffset  the current offset (x or y depending on axis) pixels from the axis
     * @param crossOffset  the cross offset pixel offset from the cross axis
     * @return the matched dot index, or {@code -1} if no dot was found
     */
    private static int findIndexAtOffset(
            @NonNull Indicator indicator,
            float axisOffset,
            float crossOffset) {

        int count = indicator.getCount();
        int size = indicator.getRadius();
        int padding = indicator.getStroke();
        int gap = indicator.getPadding();
        // The cross-axis limit is d() for a horizontal row and u() otherwise; findIndexAtTouch has
        // already swapped the offsets to match.
        int max = indicator.getOrientation() == Orientation.HORIZONTAL
                ? indicator.getHeight() : indicator.getWidth();

        int right = 0;

        for (int r = 0; r < count; r++) {
            int left = right;
            // The first cell takes half a gap and later cells a full gap. Example: size 6, padding
            // 4, gap 8 gives cells 0–18 and 18–40.
            int widen = r > 0 ? gap : gap / 2;
            int radius = size * 2 + (padding / 2);
            right = left + radius + widen;

            // Both ends are inclusive, so a boundary pixel shared by two cells resolves to the
            // lower index.
            boolean contains = axisOffset >= left && axisOffset <= right;
            // The cross-axis test does not depend on r, so an offset outside 0..max misses every
            // dot.
            boolean inBounds = crossOffset >= 0 && crossOffset <= max;

            if (contains && inBounds) {
                return r;
            }
        }
        // Also reached when count is 0 or the offset lies past the last cell.
        return -1;
    }

    /**
     * Accumulates individual dot widths and gaps to determine
     * the coordinate of the dot at {@code position}, without
     * the {@code indent} offset.<br><br>
     * After the target dot's coordinate is captured, no further
     * items are measured. If {@code position} matches no dot, the
     * total length is returned; for the
     * {@link AnimationType#DROP} animation
     * {@code radius × 2} is added to it.<br><br>
     * Note: this method does not clamp {@code position} to the
     * valid range. Caller is responsible for ensuring
     * {@code position} is within bounds.
     * @param indicator the indicator settings; must not be null
     * @param position  the zero-based item position to measure
     * @return the coordinate (pixels from axis
     *         origin) of the dot at {@code position}
     */
    private static int measureItemCoordinate(@NonNull Indicator indicator, int position) {
        int count = indicator.getCount();
        int radius = indicator.getRadius();
        int padding = indicator.getStroke();
        int spacing = indicator.getPadding();

        int coordinate = 0;
        for (int scroll = 0; scroll < count; scroll++) {
            // Advances to the coordinate reported for dot scroll: its radius plus half the
            // padding.
            coordinate += radius + (padding / 2);

            if (position == scroll)
                return coordinate;

            // Steps over the rest of the dot, the spacing and the other half-padding. Example:
            // radius 6, padding 4, spacing 8 gives 8 for position 0 and 32 for position 1.
            coordinate += radius + spacing + (padding / 2);
        }

        // Only reached when position matched no dot, for example when it is negative or at least
        // count.
        if (indicator.getAnimationType() == AnimationType.DROP)
            coordinate += radius * 2;
        return coordinate;
    }

    /**
     * Maps a touch point to the corresponding pagination dot index
     * for a slide {@code tap} gesture.
     * @param indicator   the indicator settings; must not be null
     * @param axisOffset  the current offset (x or y depending on axis) pixels from the axis
     * @param crossOffset  the cross offset pixel offset from the cross axis
     * @return the matched dot index (zero-based), or
     *         {@code -1} if no dot was hit
     */
    public static int findIndexAtTouch(@Nullable Indicator indicator, float axisOffset, float crossOffset) {
        if (indicator == null) return -1;

        // In a vertical layout the dots run along y, so the offsets are swapped to keep axisOffset
        // along the row of dots.
        if (indicator.getOrientation() != Orientation.HORIZONTAL) {
            float savedAxisOffset = axisOffset;
            axisOffset = crossOffset;
            crossOffset = savedAxisOffset;
        }
        return findIndexAtOffset(indicator, axisOffset, crossOffset);
    }

    /**
     * Normalizes a view pager position and offset into the position
     * being selected and its progress in the range 0-1.<br><br>
     * The position is mirrored when {@code isReverse} is set and
     * clamped to the indicator count. If it moved past the current
     * selection, the selection is updated with
     * {@link Indicator#Q(int)}.
     * @param indicator  indicator view settings
     * @param position   viewpager position
     * @param progress   viewpager position offset
     * @param isReverse  whether positions are mirrored
     * @return (position, progressOffset)
     */
    public static Pair<Integer, Float> calculateSelection(
            @NonNull Indicator indicator,
            int position,
            float progress,
            boolean isReverse) {

        int count = indicator.getCount();
        int actualSelectedPosition = indicator.getSelectedPosition();
        int lastPosition = count - 1;
        // Mirroring maps page p to count-1-p; with 5 dots, page 1 becomes dot 3.
        if (isReverse)
            position = lastPosition - position;

        int selectingPosition = position;
        // Clamping means pages beyond the dots map to the first or last dot.
        if (selectingPosition < 0)
            selectingPosition = 0;
        else if (selectingPosition > lastPosition)
            selectingPosition = lastPosition;

        // Without reverse, the stored selection moves when the page is ahead of it or more than
        // one dot behind it; one dot behind leaves it unchanged.
        if (selectingPosition > actualSelectedPosition || (!isReverse ? selectingPosition + 1 < actualSelectedPosition : selectingPosition - 1 < actualSelectedPosition)) {
            indicator.setSelectedPosition(selectingPosition);
            actualSelectedPosition = selectingPosition;
        }

        // Progress counts toward the neighbouring dot only when the stored selection is this page
        // and the offset is nonzero; the neighbour is one higher, or one lower in reverse.
        boolean toNewPosition = actualSelectedPosition == selectingPosition
                && progress != 0;
        // Otherwise the offset is inverted, so 0.3 becomes 0.7.
        if (toNewPosition) {
            selectingPosition += isReverse ? -1 : 1;
        } else
            progress = -progress + 1;

        float selectingProgress;
        // The returned progress is always clamped into 0..1.
        if (progress > 1f)
            selectingProgress = 1f;
        else if (progress < 0)
            selectingProgress = 0;
        else
            selectingProgress = progress;

        return new Pair<>(selectingPosition, selectingProgress);
    }

    /**
     * This is the cross-axis extent of a dot. DROP triples it, so size 6 gives 18.
     */
    private static int getItemSize(@NonNull Indicator indicator) {
        int size = indicator.getRadius();
        if (indicator.getAnimationType() == AnimationType.DROP)
            return size * 3;
        else
            return size;
    }

    /**
     * Calculates the absolute horizontal coordinate of the dot
     * at {@code position} in the orientation of
     * {@link Orientation#HORIZONTAL}.
     * For any other orientation, the dot size is returned instead
     * of a full measurement pass.<br><br>
     * The result is {@code measureSize + i()}.
     * @param indicator the indicator settings; may be {@code null}
     * @param position  the zero-based item position to measure
     * @return the absolute x coordinate of the dot at
     *         {@code position}, or {@code 0} if {@code indicator} is null
     */
    public static int getHorizontalCoordinate(@Nullable Indicator indicator, int position) {
        if (indicator == null) return 0;

        int coordinate;
        // Only a horizontal row is measured dot by dot; otherwise x comes from getItemSize and is
        // the same for every position.
        if (indicator.getOrientation() == Orientation.HORIZONTAL)
            coordinate = measureItemCoordinate(indicator, position);
        else
            coordinate = getItemSize(indicator);

        // The i() indent is added last so the result is absolute within the view.
        coordinate += indicator.getPaddingLeft();
        return coordinate;
    }

    /**
     * Calculates the absolute vertical coordinate of the dot
     * at {@code position} for an orientation other than
     * {@link Orientation#HORIZONTAL}.
     * For horizontal orientation, the dot size is
     * returned instead of a full measurement pass.<br><br>
     * The result is {@code measureSize + k()}.
     * @param indicator the indicator settings; may be {@code null}
     * @param position  the zero-based item position to measure
     * @return the absolute y coordinate of the dot at
     *         {@code position}, or {@code 0} if {@code indicator} is null
     */
    public static int getVerticalCoordinate(@Nullable Indicator indicator, int position) {
        if (indicator == null) return 0;

        int coordinate;
        // For a horizontal row, y does not depend on position and comes from getItemSize.
        if (indicator.getOrientation() == Orientation.HORIZONTAL)
            coordinate = getItemSize(indicator);
        else
            coordinate = measureItemCoordinate(indicator, position);

        // The k() indent is added after measuring so the result is absolute within the view.
        coordinate += indicator.getPaddingTop();
        return coordinate;
    }
}
