package indicator;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Orientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndicatorCoordinatesTest {

    private static Indicator dots(Orientation orientation, AnimationType animation) {
        // radius 6, stroke 4, spacing 8: the worked examples of IndicatorCoordinates' comments
        Indicator indicator = new Indicator(orientation, animation, 3, 6, 4, 8);
        indicator.setSize(100, 18);
        indicator.setPadding(5, 7);
        return indicator;
    }

    @Test
    public void coordinatesFollowTheOrientationAndAddTheIndent() {
        Indicator row = dots(Orientation.HORIZONTAL, AnimationType.NONE);
        assertEquals(8 + 5, IndicatorCoordinates.getCoordinate(row, 0));
        assertEquals(32 + 5, IndicatorCoordinates.getCoordinate(row, 1));
        // across a row every dot has the same y: the dot size
        assertEquals(6 + 7, IndicatorCoordinates.getVerticalCoordinate(row, 2));
        // a position past the last dot gives the whole length; DROP adds a diameter
        assertEquals(72 + 5, IndicatorCoordinates.getHorizontalCoordinate(row, 9));
        assertEquals(72 + 12 + 5, IndicatorCoordinates.getHorizontalCoordinate(dots(Orientation.HORIZONTAL, AnimationType.DROP), 9));

        Indicator column = dots(Orientation.VERTICAL, AnimationType.DROP);
        assertEquals(32 + 7, IndicatorCoordinates.getCoordinate(column, 1));
        assertEquals(18 + 5, IndicatorCoordinates.getHorizontalCoordinate(column, 1));
        assertEquals(0, IndicatorCoordinates.getCoordinate(null, 1));
    }

    @Test
    public void aTouchFindsTheDotUnderIt() {
        Indicator row = dots(Orientation.HORIZONTAL, AnimationType.NONE);
        assertEquals(0, IndicatorCoordinates.findIndexAtTouch(row, 18, 5));
        assertEquals(1, IndicatorCoordinates.findIndexAtTouch(row, 19, 5));
        assertEquals(-1, IndicatorCoordinates.findIndexAtTouch(row, 19, 30));
        assertEquals(-1, IndicatorCoordinates.findIndexAtTouch(row, 500, 5));
        // a column swaps the axes: y runs along the dots, x must fall within the width
        assertEquals(1, IndicatorCoordinates.findIndexAtTouch(dots(Orientation.VERTICAL, AnimationType.NONE), 50, 30));
        assertEquals(-1, IndicatorCoordinates.findIndexAtTouch(null, 1, 1));
    }

    @Test
    public void aSwipeSelectsTheClampedPositionWithItsProgress() {
        Indicator row = dots(Orientation.HORIZONTAL, AnimationType.NONE);
        Pair<Integer, Float> forward = IndicatorCoordinates.calculateSelection(row, 1, 0.25f, false);
        assertEquals(2, (int) forward.first);
        assertEquals(0.25f, forward.second, 0.0001f);
        assertEquals(1, row.getSelectedPosition());

        // one dot behind the selection: the selection stays and the progress is inverted
        Pair<Integer, Float> behind = IndicatorCoordinates.calculateSelection(row, 0, 0.25f, false);
        assertEquals(0, (int) behind.first);
        assertEquals(0.75f, behind.second, 0.0001f);
        assertEquals(1, row.getSelectedPosition());

        // pages past the dots clamp to the last; reverse mirrors the page
        assertEquals(2, (int) IndicatorCoordinates.calculateSelection(row, 7, 0f, false).first);
        Pair<Integer, Float> mirrored = IndicatorCoordinates.calculateSelection(dots(Orientation.HORIZONTAL, AnimationType.NONE), 0, 0.5f, true);
        assertEquals(1, (int) mirrored.first);
        assertEquals(0.5f, mirrored.second, 0.0001f);
    }
}
