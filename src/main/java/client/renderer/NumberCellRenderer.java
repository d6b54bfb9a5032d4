/*
 * Renders numbers right-aligned in table cells by handing each call to a SwingX default renderer
 * built around a value-to-text converter. That converter is the library's number converter by
 * default, or one that wraps a given Format.
 */
package client.renderer;

import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.FormatStringValue;
import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.renderer.StringValues;
import org.jetbrains.annotations.NotNull;

public class NumberCellRenderer implements TableCellRenderer, StringValue {
    public NumberCellRenderer() {
        this(StringValues.NUMBER_TO_STRING);
    }

    public NumberCellRenderer(@NotNull Format format) {
        this(new FormatStringValue(format));
    }

    /**
     * Right alignment is fixed here, so both public constructors get it.
     */
    private NumberCellRenderer(@NotNull StringValue stringValue) {
        defaultTableCellRenderer = new DefaultTableRenderer(stringValue, SwingConstants.RIGHT);
    }

    private final TableCellRenderer defaultTableCellRenderer;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return defaultTableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    /**
     * Returns plain toString text, and an empty string for null. It does not go through the
     * converter used for display.
     */
    @Override
    public String getString(Object value) {
        if (value == null) return "";
        return value.toString();
    }
}
