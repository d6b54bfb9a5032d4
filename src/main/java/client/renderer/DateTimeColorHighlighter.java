/*
 * Extends the SwingX color highlighter so that date and time pickers used as table cell renderers
 * show the highlight color. The base class colors the renderer component itself. applyBackground
 * then copies the chosen color onto the pickers' inner text fields, which keep a background of
 * their own. createSimpleStriping builds a preset that uses the odd-row predicate.
 */
package client.renderer;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DateTimePicker;
import com.github.lgooddatepicker.components.TimePicker;

import java.awt.Color;
import java.awt.Component;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;

public class DateTimeColorHighlighter extends ColorHighlighter {
    public DateTimeColorHighlighter() {
    }

    public DateTimeColorHighlighter(HighlightPredicate predicate) {
        super(predicate);
    }

    public DateTimeColorHighlighter(Color cellBackground, Color cellForeground) {
        super(cellBackground, cellForeground);
    }

    public DateTimeColorHighlighter(HighlightPredicate predicate, Color cellBackground, Color cellForeground) {
        super(predicate, cellBackground, cellForeground);
    }

    public DateTimeColorHighlighter(Color cellBackground, Color cellForeground, Color selectedBackground, Color selectedForeground) {
        super(cellBackground, cellForeground, selectedBackground, selectedForeground);
    }

    public DateTimeColorHighlighter(HighlightPredicate predicate, Color cellBackground, Color cellForeground, Color selectedBackground, Color selectedForeground) {
        super(predicate, cellBackground, cellForeground, selectedBackground, selectedForeground);
    }

    /**
     * Runs the base behavior first, then picks the selected or unselected background according to
     * the adapter's selection state. A null color leaves the text field as it is, so a highlighter
     * with no selection background does not repaint the fields of selected cells.
     */
    protected void applyBackground(Component renderer, ComponentAdapter adapter) {
        super.applyBackground(renderer, adapter);
        if (renderer instanceof DatePicker) {
            Color color = adapter.isSelected() ? getSelectedBackground() : getBackground();
            if (color != null)
                ((DatePicker) renderer).getComponentDateTextField().setBackground(color);
        } else if (renderer instanceof TimePicker) {
            Color color = adapter.isSelected() ? getSelectedBackground() : getBackground();
            if (color != null)
                ((TimePicker) renderer).getComponentTimeTextField().setBackground(color);
        } else if (renderer instanceof DateTimePicker) {
            // A combined picker holds two text fields, and both get the color so the whole cell
            // looks uniform.
            Color color = adapter.isSelected() ? getSelectedBackground() : getBackground();
            if (color != null) {
                ((DateTimePicker) renderer).datePicker.getComponentDateTextField().setBackground(color);
                ((DateTimePicker) renderer).timePicker.getComponentTimeTextField().setBackground(color);
            }
        }
    }

    /**
     * Shades rows whose index is odd (1, 3, 5, ...) with stripeBackground. The foreground is null,
     * so the text color is kept, and no selection colors are given.
     */
    public static Highlighter createSimpleStriping(Color stripeBackground) {
        return new DateTimeColorHighlighter(HighlightPredicate.ODD, stripeBackground, null);
    }
}
