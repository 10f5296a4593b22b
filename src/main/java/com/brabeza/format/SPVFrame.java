/*
 * Starts the program and hosts the main window. main loads the document first, from a file or by
 * connecting to a server, and only then builds the frame on the event thread. The constructor
 * wires the toolbar to the document, fetching remote records before it loads settings and fills
 * the sheet. Static fields hold the single frame, the document and the saved flag, so the static
 * helpers work from anywhere once the frame exists. Each toolbar change rebuilds the sheet's rows
 * from the whole document.
 */
package com.brabeza.format;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.FilterRange;
import com.brabeza.MainDocument;
import com.brabeza.Row;
import com.brabeza.spv.TransactionEntryPanel;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The main window and the program's start: opens the document named on the
 * command line, or the one a server sends when the setting spv.server
 * (host:port) is given, and shows it filtered by the toolbar.
 */
public class SPVFrame extends JFrame implements FilterHost {
	/**
	 * Null until the constructor runs, which is why the static helpers that touch the window test
	 * it first.
	 */
	public static SPVFrame mainFrame = null;
	public static boolean stateFlag = false;
	public static boolean controlFlag = false;
	public static boolean invertSwitch = false;

	/**
	 * Set in main before the frame is built, because the constructor reads it.
	 */
	private static MainDocument document = null;
	/**
	 * Tracks unsaved edits; setSaved mirrors it in the title as a trailing star.
	 */
	private static boolean saved = true;
	private static final ReentrantLock paintLock = new ReentrantLock();

	private final SheetModel sheetModel = new SheetModel();
	private final JTable sheet = new JTable(sheetModel);
	private final JLabel statusLine = new JLabel(" ");
	private final String title;
	private final FilterToolBar toolBar;

	public static void main(String[] args) throws Exception {
		final String server = System.getProperty("spv.server");
		// Without a server the first argument is the file path. With one, the host:port text also
		// names the window. Example: localhost:4000 has no separator, so the title becomes SPV -
		// localhost:4000.
		final String path = server == null ? args[0] : server;
		final RemoteContainer container = server == null ? null : new RemoteContainer();
		if (container == null) {
			document = MainDocument.open(path);
		} else {
			// The connection must exist before the frame is built, because the constructor's fetch
			// reads from ConnectionManager's session.
			ConnectionManager.getInstance().connect(server);
			document = container.getDocument();
		}
		// invokeAndWait builds and shows the frame on the Swing event thread and returns only
		// after that is done.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new SPVFrame(new File(path).getName(), container).setVisible(true);
			}
		});
	}

	private SPVFrame(String name, RemoteContainer container) {
		title = "SPV - " + name;
		// Set first so that Logger calls made during construction, such as a fetch error, can
		// reach this window.
		mainFrame = this;
		setTitle(title);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		if (container == null) {
			toolBar = new FilterToolBar("Filter", this, true);
			// A local document already holds all its rows, so the toolbar gets its sources and
			// highest level here. In the remote case the container delivers the sources to its
			// reference listeners during fetch.
			toolBar.sourcesReceived(document.getSources());
			toolBar.setLevelCount(levelCount());
		} else {
			toolBar = new FilterToolBar("Filter", this, container);
			container.addDataListener(toolBar);
			container.addReferenceListener(toolBar);
			try {
				// Runs on the event thread and blocks it until the end line or a closed stream. A
				// failure is only logged, and rows already added to the document stay.
				container.fetch(ConnectionManager.getInstance().getConnection());
			} catch (Exception e) {
				Logger.error(e.toString());
			}
		}
		SettingsListener settings = new AppSupport();
		// Settings load only once the document is filled, in both the local and the remote case.
		settings.loadSettings(document);
		// The sheet starts with a copy of every row, unfiltered.
		sheetModel.setRows(new ArrayList<Row>(document.getRows()));

		TransactionEntryPanel entryPanel = new TransactionEntryPanel(new Dimension(700, 150), 5, 5);
		TransactionEntryPanel.setSource(document);
		JPanel south = new JPanel(new BorderLayout());
		south.add(entryPanel, BorderLayout.CENTER);
		south.add(statusLine, BorderLayout.SOUTH);
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(sheet), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setJMenuBar(buildMenus());
		setSize(1000, 700);
	}

	private int levelCount() {
		int max = 0;
		for (Row row : document.getRows())
			max = Math.max(max, row.getLevel());
		return max;
	}

	private JMenuBar buildMenus() {
		JMenu file = new JMenu("File");
		file.add(item("Export...", new Runnable() {
			public void run() {
				AppSupport.exportFile();
			}
		}));
		JMenu tools = new JMenu("Tools");
		tools.add(item("Options...", new Runnable() {
			public void run() {
				OptionsDialog.open(SPVFrame.this);
			}
		}));
		tools.add(item("Note...", new Runnable() {
			public void run() {
				editNote();
			}
		}));
		tools.add(item("Pick value...", new Runnable() {
			public void run() {
				pickValue();
			}
		}));
		tools.add(item("Chart...", new Runnable() {
			public void run() {
				showChart();
			}
		}));
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(tools);
		return bar;
	}

	/** A menu item whose failure is reported and leaves the program running. */
	private JMenuItem item(String caption, final Runnable job) {
		JMenuItem item = new JMenuItem(caption);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					job.run();
				} catch (RuntimeException | Error ex) {
					Logger.error(ex.toString());
				}
			}
		});
		return item;
	}

	private Row selectedRow() {
		int index = sheet.getSelectedRow();
		// -1 means no selection. Otherwise the view index is converted, because a sorted table can
		// order rows differently from its model.
		return index < 0 ? null : sheetModel.getRows().get(sheet.convertRowIndexToModel(index));
	}

	private void editNote() {
		Row row = selectedRow();
		if (row == null)
			return;
		AnnotationDialog.show(row, row.getAnnotation());
		// Choice 1 replaces the annotation with the dialog's type and text, and choice 3 removes
		// it. Any other choice changes nothing and leaves the saved flag alone.
		if (AnnotationDialog.choice == 1) {
			row.setAnnotation(new Annotation(row.getId(), AnnotationDialog.getSelectedType(), AnnotationDialog.getNoteText()));
			setSaved(false);
		} else if (AnnotationDialog.choice == 3) {
			row.setAnnotation(null);
			setSaved(false);
		}
	}

	/** Filters the selected column by a value picked from it. */
	private void pickValue() {
		// With no column selected, -1 becomes 0, so the first column is offered.
		int column = Math.max(sheet.getSelectedColumn(), 0);
		ItemPickerDialog.show(sheetModel, column);
		if (ItemPickerDialog.result == 1) {
			// The view column index picks the Column constant by position, so sheet columns must
			// keep the enum's order.
			FilterToolBar.updateColumnFor(toolBar, Column.values()[column],
					FilterRange.parse(ItemPickerDialog.getSelectedValue(), false, document));
			// The toolbar's value is updated first, because filterChanged reads every filter back
			// from the toolbar.
			filterChanged(true, toolBar);
		}
	}

	private void showChart() {
		PriceChartPanel chart = new PriceChartPanel(
				new ChartDataModel(sheetModel.getRows(), Math.max(sheet.getSelectedRow(), 0), 600));
		chart.initResources();
		JDialog dialog = new JDialog(this, "Chart");
		dialog.getContentPane().add(chart);
		dialog.setSize(640, 400);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/** Shows in the sheet the rows that match every column value of the toolbar. */
	public void filterChanged(boolean local, FilterToolBar toolbar) {
		List<LinkedList<FilterRange>> ranges = new ArrayList<LinkedList<FilterRange>>();
		for (Column column : Column.values()) {
			String value = toolbar.getValues().get(column.ordinal());
			// A column still showing its any label is parsed as empty text, not as the label
			// itself.
			ranges.add(FilterRange.parse(value.equals(column.anyLabel()) ? "" : value, false, document));
		}
		List<Row> shown = new ArrayList<Row>();
		for (Row row : document.getRows()) {
			boolean match = true;
			// A row is shown only when every column's ranges match. Once one column fails, &&
			// skips the calls for the remaining columns.
			for (Column column : Column.values())
				match = match && FilterRange.matches(ranges.get(column.ordinal()), SheetModel.valueOf(row, column));
			if (match)
				shown.add(row);
		}
		// Rows are rebuilt from the whole document each time, so an earlier filter never narrows a
		// later one.
		sheetModel.setRows(shown);
	}

	void showStatus(String text) {
		statusLine.setText(text);
	}

	public static MainDocument getDocument() {
		return document;
	}

	/** Folder the program runs from, with a trailing separator. */
	public static String baseDirectory() {
		// The working directory, with a separator appended so callers can add a file name
		// directly.
		return System.getProperty("user.dir") + File.separator;
	}

	/** Ends an edit in progress in the sheet before the document is written. */
	public static void prepareSave() {
		// stopCellEditing commits the typed value to the model. Without it, the cell being edited
		// would be written with its old value.
		if (mainFrame != null && mainFrame.sheet.isEditing())
			mainFrame.sheet.getCellEditor().stopCellEditing();
	}

	public static void setSaved(boolean isSaved) {
		saved = isSaved;
		// Example: SPV - data.txt becomes SPV - data.txt * while unsaved. The stored title keeps
		// the plain form, so the star never doubles.
		if (mainFrame != null)
			mainFrame.setTitle(mainFrame.title + (saved ? "" : " *"));
	}

	public static String lookAndFeel() {
		return UIManager.getSystemLookAndFeelClassName();
	}

	public static boolean isRemote() {
		// A session counts as remote even if its connection has dropped since;
		// RemoteSession.isOffline is the check for that.
		return ConnectionManager.getInstance().getConnection() != null;
	}

	public static void send(FilterUpdateRequest request) {
		// Call only while isRemote is true; the request goes out as one line.
		ConnectionManager.getInstance().getConnection().send(request.toLine());
	}

	/** The user's locale: how names and quantities are shown. */
	public static Locale getContext() {
		// Read again on every call, so a change to the default locale shows up at once.
		return Locale.getDefault();
	}

	/** Busy cursor while a user action runs. */
	public static void beginAction() {
		if (mainFrame != null)
			mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void endAction() {
		if (mainFrame != null)
			mainFrame.setCursor(Cursor.getDefaultCursor());
	}

	public static void lockPainting() {
		// The lock is reentrant and counts holds. Each lock needs one matching unlock on the same
		// thread before other threads can paint.
		paintLock.lock();
	}

	public static void unlockPainting() {
		paintLock.unlock();
	}
}
