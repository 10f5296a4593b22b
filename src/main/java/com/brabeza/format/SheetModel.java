/*
 * Adapts a list of Row objects to a Swing table. The columns' count, names and order come from the
 * declaration order of the Column enum, and each cell is read through valueOf, which the filters
 * share, so the sheet shows exactly the values they match on.
 */
package com.brabeza.format;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Row;

/**
 * The sheet: the rows that pass the filters, one column per Column.
 */
public class SheetModel extends AbstractTableModel {
	private List<Row> rows = new ArrayList<Row>();

	public void setRows(List<Row> rows) {
		// The given list is kept, not copied, and getRows hands back that same list; the tests
		// read the shown rows through it.
		this.rows = rows;
		fireTableDataChanged();
	}

	public List<Row> getRows() {
		return rows;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return Column.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return Column.values()[column].name();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		Column c = Column.values()[column];
		// DATE and LEVEL report typed classes so the table can choose a renderer by type; every
		// other column reports String.
		return c == Column.DATE ? Date.class : c == Column.LEVEL ? Integer.class : String.class;
	}

	public Object getValueAt(int row, int column) {
		return valueOf(rows.get(row), Column.values()[column]);
	}

	/** A row's value in a column, as the filters match it. */
	static Object valueOf(Row row, Column column) {
		switch (column) {
			case STATUS:
				return row.getStatus();
			case TYPE:
				return row.getType();
			case DATE:
				return row.getDate();
			case LEVEL:
				return row.getLevel();
			// Every Column constant not named above reads the row's resource.
			default:
				return row.getResource();
		}
	}
}
