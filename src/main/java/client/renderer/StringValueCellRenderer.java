/*
 * Renders table cells with a caller-supplied value-to-text converter through a SwingX default
 * renderer. getString exposes that same converter, so text taken from the cell elsewhere matches
 * what the cell shows.
 */
package client.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.StringValue;
import org.jetbrains.annotations.NotNull;

public class StringValueCellRenderer implements TableCellRenderer, StringValue {
    @NotNull
    private final StringValue stringValue;

    public StringValueCellRenderer(@NotNull StringValue stringValue) {
        this.stringValue = stringValue;
        // No alignment is passed, so the library's default alignment applies.
        defaultTableCellRenderer = new DefaultTableRenderer(stringValue);
    }

    private final TableCellRenderer defaultTableCellRenderer;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return defaultTableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    public String getString(Object value) {
        return stringValue.getString(value);
    }
}
