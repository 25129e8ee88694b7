import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * The model of ProfileList's table. It keeps the caller's array, so ProfileList may write a cell
 * itself before it calls setValueAt. Column 0 holds the profile's icon, column 4 the image count.
 */
class ProfilesTableModel extends AbstractTableModel {
    private Object[][] data;
    private String[] columnHeaders;

    public ProfilesTableModel(Object[][] data, String[] columnHeaders) {
        this.data = data;
        this.columnHeaders = columnHeaders;
    }

    public int getRowCount() {
        return data.length;
    }

    public int getColumnCount() {
        return columnHeaders.length;
    }

    public String getColumnName(int col) {
        return columnHeaders[col];
    }

    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    public Class getColumnClass(int col) {
        if (col == 0)
            return Icon.class;
        if (col == 4)
            return Integer.class;
        return String.class;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        fireTableCellUpdated(row, col);
    }
}
