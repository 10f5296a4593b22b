/*
 * Builds a Swing toolbar of five filter drop-downs (status, type, date, level, resource) and keeps
 * one display string per column in columnValues, which is wrapped into a FilterState. Selection
 * listeners, attached once all boxes exist, route changes back through applyDateSelection and
 * updateColumn. updateColumn stores the formatted value, rebuilds the state and, when the frame is
 * remote and online, sends it and notifies the owning FilterHost. applyFilterState runs the other
 * way, pushing a saved state into the boxes while updatingFromState keeps the resulting listener
 * calls from rebuilding or sending the state. The level and resource lists are filled later, from
 * the document or from data events.
 */
package com.brabeza.format;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Condition;
import com.brabeza.FilterRange;
import com.brabeza.MainDocument;
import com.brabeza.Row;
import com.brabeza.Source;

	/** 
 * Toolbar designed to show for different filtered views of a file.
 */

public class FilterToolBar extends JToolBar implements DataListener, ReferenceListener {
	/**
	 * One display string per Column, in the order loadDefaults adds them; updateColumn and
	 * applyFilterState index it by Column ordinal, so positions must line up with those ordinals.
	 */
	private ArrayList<String> columnValues = null; 
	
	private JComboBox statusBox, typeBox, dateBox,
	                  levelBox, resourceBox;
	private FilterHost owner = null;
	RowSelection lastSelection = null; // to track selection for keyboard nav
	/**
	 * Index of the last accepted date choice, restored when a date dialog is cancelled so the box
	 * does not stay on the dialog entry.
	 */
	private int lastDateIndex = 0;
	private boolean compact = false;
	FilterActionHandler actionHandler;
	LinkedList<FilterRange> selectedRanges = null; // currently selected from date
	FilterState filterState = null;
	/**
	 * True while applyFilterState drives the boxes; updateColumn then only writes columnValues and
	 * neither replaces filterState nor sends it.
	 */
	private boolean updatingFromState = false;
	/**
	 * The listener currently on levelBox, kept so attachLevelListener can remove it before adding
	 * a new one and avoid duplicate handling.
	 */
	private Action levelAction = null;
	private Action resourceAction = null;
	private RemoteContainer remoteContainer = null; // for populating filter lists from remote container
	/**
	 * Set during rowsReceived and sourcesReceived while lists are refilled; other classes read it
	 * through isRefreshing.
	 */
	private boolean refreshing = false;
	
    /**
     * Each label is a localized lookup of a key built by decodeString; statics initialize in
     * order, so these keys exist before any constructor runs.
     */
    public static final String statusAny = Messages.getLocalized(decodeString(xorDecodeChars(""))); 
    public static final String typeAny = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String dateAny = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String levelAny = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String resourceAny = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String thisWeek = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String thisWeekOpen = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String thisMonth = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String thisMonthOpen = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String todayRange = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String todayOpen = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String thisQuarter = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String thisQuarterOpen = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String thisYear = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String thisYearOpen = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String todayDuration = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String weekDuration = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String monthDuration = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String quarterDuration = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String yearDuration = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String pickedDay = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String pickedDate = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String pickedRange = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String last1Hour = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String last24Hours = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String lastWeek = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String last30Days = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String last90Days = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String statusPending = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String statusClosed = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String statusNew = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String lastYearRange = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String statusOpen = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String statusOther = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String statusWarning = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String statusError = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String typeC = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String typeA = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String typeB = Messages.getLocalized(decodeString(xorDecodeChars("")));
    
	public static final String reservedLabelOne = Messages.getLocalized(decodeString(xorDecodeChars(""))); 
	public static final String reservedLabelTwo = Messages.getLocalized(decodeString(xorDecodeChars("")));
	public static final String reservedLabelThree = Messages.getLocalized(decodeString(xorDecodeChars("")));
    public static final String levelAll = Messages.getLocalized(decodeString(xorDecodeChars("")));
    
	public static boolean flagOff;
	
	/**
	 * Keys used inside the class: index 0 is the prefix for label entries, 1 and 3 are log
	 * messages, 2 marks a reserved state label, and 4 is the toolbar heading.
	 */
	private static final String encodedLabels[] = {
		decodeString(xorDecodeChars("")),
		decodeString(xorDecodeChars("")),
		decodeString(xorDecodeChars("")),
		decodeString(xorDecodeChars("")),
		decodeString(xorDecodeChars(""))
	};
	
	/**
	 * Build toolbar. 
	 * 
	 * @param title key title
	 * @param owner owner toolbar lives in
	 * @param compact whether the toolbar runs in compact mode
	 */
	public FilterToolBar(String title, FilterHost owner, boolean compact) {
		// Set compact before build, because build reads it to decide how many date choices to
		// offer.
		super(title);
		this.compact = compact;
		build(owner);
	}
	
    /**
     * Constructor that uses listener to get relevant data for combo box lists.
     * 
     * @param title
     * @param owner
     * @param remoteContainer
     */
	public FilterToolBar(String title, FilterHost owner, RemoteContainer remoteContainer)
    {
        super(title);
        // The remote constructor always uses compact mode; remoteContainer is later read by
        // rowsReceived to size the level list.
        this.compact = true;
        this.remoteContainer = remoteContainer;
        build(owner);
    }
/**
	 * Update column value, storing value for itself.
	 * 
	 * @param col
	 * @param ranges
	 */
	private void updateColumn(Column col, LinkedList<FilterRange> ranges) {
		// A null argument falls back to selectedRanges, which build seeds with one any-value
		// range; applyDateSelection relies on this for the any choice, unmatched labels and
		// dialogs that yield no range.
		if (ranges == null)
			ranges = selectedRanges;
	
		// The document turns the ranges into the display text that becomes the column value.
		MainDocument doc = SPVFrame.getDocument();
		String value = doc.formatRanges(ranges);
		
		// update local array
		columnValues.set(col.ordinal(), value);

		// The state is only rebuilt for user-driven changes; during applyFilterState the incoming
		// state is kept as it is.
		if (!updatingFromState) {
			// The new state keeps the previous name and takes the current column values.
			filterState = new FilterState(filterState.getName(), columnValues);
	
			// publish the new state when connected to a remote source
			if (SPVFrame.isRemote() && !RemoteSession.isOffline()) 
			{
				SPVFrame.send(
				    	new FilterUpdateRequest(
				    	    ConnectionManager.getInstance().getConnection().getId(), 
				    	    new FilterState(filterState.getName(), columnValues)
				    	    )
				    	);
				// The owner is told of the change only inside the remote, online branch, after the
				// update request is sent.
				owner.filterChanged(false, this);
			} 
		}
	}
    /**
     * Build toolbar GUI.
     * @param owner
     */

    public void build(FilterHost owner) 
    {
        boolean flag = flagOff;
        
    	// Register with the UI registry before building components, which happens once for each
    	// constructor call.
    	UiRegistry.getInstance().register(this);
    	
        this.owner = owner;
        setFloatable(false);
        // Heading text comes from encodedLabels[4], looked up through Messages.
        add(new JLabel(Messages.getLocalized(encodedLabels[4])));
        addSeparator();
        
        Vector<String> values = null;
        
        // The action handler receives this toolbar before its boxes exist, so it must not touch
        // them when constructed.
        actionHandler = new FilterActionHandler(this);
        
        // do final value array 
        columnValues = new ArrayList<String>(Column.values().length);

        // initialize any values
        loadDefaults();
        
        // The initial state has an empty name and the default values, so getFilterState never
        // returns null after construction.
        filterState = new FilterState("", columnValues);
    	
        // first column gets JCombo
        values = new Vector<String>();
        // Item 0 of every box is its "any" entry; resetFilters and the empty-state branch of
        // applyFilterState pick index 0 for that reason.
        values.addElement(statusAny);
        values.addElement(statusNew);
        values.addElement(statusOpen);
        values.addElement(statusClosed);
        values.addElement(statusPending);
        values.addElement(statusError);
		values.addElement(statusWarning);
		values.addElement(statusOther);

        
        // The box is built from the finished vector and listeners are attached only at the end of
        // build, so filling the items does not fire selection handling.
        statusBox = new JComboBox(values);
        
        // Capping the maximum size at the preferred size stops the toolbar layout from stretching
        // the box.
        statusBox.setMaximumSize(statusBox.getPreferredSize());
        add(statusBox);
        addSeparator();
   
        values = new Vector<String>();
        values.addElement(typeAny);
        values.addElement(typeA);
        values.addElement(typeB);
        values.addElement(typeC);

        typeBox = new JComboBox(values);
                
        typeBox.setMaximumSize(typeBox.getPreferredSize());
        add(typeBox);
        addSeparator();
        
        values = new Vector<String>();
        values.addElement(dateAny);
        values.addElement(todayDuration);
        values.addElement(pickedDay);
        values.addElement(thisWeek);
        values.addElement(thisWeekOpen);
        values.addElement(thisMonth);
        values.addElement(thisMonthOpen);
        values.addElement(pickedDate);
        values.addElement(last1Hour);
        values.addElement(last24Hours);
        values.addElement(lastWeek);
        values.addElement(last30Days);
        values.addElement(last90Days);
        // Compact mode offers 13 date choices; otherwise ten more are appended, giving 23.
        if (!compact) {
            // hide less useful choices during compact mode
            values.addElement(todayRange);
            values.addElement(todayOpen);
            values.addElement(thisQuarter);
            values.addElement(thisQuarterOpen);
            values.addElement(thisYear);
            values.addElement(thisYearOpen);
            values.addElement(weekDuration);
            values.addElement(monthDuration);
            values.addElement(quarterDuration);
            values.addElement(yearDuration);                
        }

        dateBox = new JComboBox(values);
        dateBox.setMaximumSize(dateBox.getPreferredSize());
        add(dateBox);
        addSeparator();
        
        // initialize date ranges with "All"
        selectedRanges = new LinkedList<FilterRange>();
        // Seed the date ranges with a single range matching any value; updateColumn formats this
        // list whenever it is passed null.
        selectedRanges.add(
            new FilterRange(FilterRange.VALUE, 
                Condition.IS_ANY_VALUE, 
                null, null, true));
        
		values = new Vector<String>();
		values.addElement(levelAny);
		values.addElement(levelAll);
        levelBox = new JComboBox(values);
        // The level box is capped at its build-time preferred size, which is based on its two
        // initial entries.
        levelBox.setMaximumSize(
            new Dimension((int)levelBox.getPreferredSize().getWidth(),
                (int)levelBox.getPreferredSize().getHeight()));
        add(levelBox);
        addSeparator();
        
        values = new Vector<String>();
        values.addElement(resourceAny);
        
		resourceBox = new JComboBox(values);
		// Resource names arrive later and can be long, so the width is fixed at 200 pixels instead
		// of the preferred size.
		resourceBox.setMaximumSize(
		    new Dimension(200, (int)resourceBox.getPreferredSize().getHeight()));
		add(resourceBox);
		addSeparator();
		
        // Each listener is given its box's "any" label along with the toolbar.
        statusBox.addActionListener(new StatusSelectionListener(this, statusAny));
        typeBox.addActionListener(new TypeSelectionListener(this, typeAny));
        dateBox.addActionListener(new DateSelectionListener(this, dateAny));
        
        // Level and resource listeners go through helpers that replace any earlier listener
        // instead of adding a second one.
        attachLevelListener();
        attachResourceListener();

        if(flag)
        {
        	SPVFrame.controlFlag = !SPVFrame.controlFlag;
        }
    }
    /**
     * Generate listener in convenience method.
     */

	private void attachLevelListener() {
		// Removing the old action first means repeated calls leave exactly one level listener
		// attached.
		if (levelAction != null)
			levelBox.removeActionListener(levelAction);
		
		levelAction = new LevelSelectionAction(this);
		
        levelBox.addActionListener(levelAction);
	}
    /**
     * Replace the resource action with a fresh one.
     */

	private void attachResourceListener() {
		// Same replacement pattern as attachLevelListener, for the resource box.
		if (resourceAction != null)
			resourceBox.removeActionListener(resourceAction);
		resourceAction = new ResourceSelectionAction(this);
		resourceBox.addActionListener(resourceAction); 
	}
	/**
	 * Convenience method that determines if extra features should be available.
	 */
	private boolean isRestricted() {
		// Logs an info message when the flag is set, then returns that same flag.
		if (AppSupport.isExtraFlag())
			Logger.log(Logger.INFO, encodedLabels[1]);
		
		return AppSupport.isExtraFlag();
	}
	/**
     * Apply the new value of the date plus or minus an optional base date.
	 * 
	 * @param s user-supplied label, else drop-down selection
	 * @param d base date, or null to use the current time
	 */
	
	public void applyDateSelection(String s, GregorianCalendar d) 
	{	
	    boolean flag = flagOff;
		LinkedList<FilterRange> newRanges = null;

		// An empty label means the caller wants the current date box selection; a null label fails
		// on this call.
		if (s.equals("")) {
		    s = (String) dateBox.getSelectedItem();
		}
		// create various base dates and then offsets of these dates for other comparisons
		
		GregorianCalendar currentDate = new GregorianCalendar();
		
		boolean isPast = false;
		
		// With no base date the periods are measured from now and isPast stays false; a supplied
		// base date sets isPast, which switches each branch to the pastRange or pastDuration
		// builders.
		if (d == null) {
			currentDate.setTimeInMillis(System.currentTimeMillis());	
			
			if (flag)
			{
			    currentDate.setTimeInMillis(d.getTimeInMillis());
			    isPast = true;
			} 
		} else {
			currentDate.setTimeInMillis(d.getTimeInMillis());
			isPast = true;
		}
		
		// normalize all days to midnight, so any entry before a date including that date is caught even if matching same time
		
		GregorianCalendar todayStart = (GregorianCalendar) currentDate.clone();
		// Every period start is truncated, so entries at any time on a boundary day are included.
		DateUtils.truncate(todayStart, false);
		// Each period end is its start plus one unit minus one second, giving an inclusive end
		// just before the next period; today ends at 23:59:59.
		GregorianCalendar todayEnd = (GregorianCalendar) todayStart.clone();
		DateUtils.truncate(todayEnd, false);
		todayEnd.add(Calendar.DAY_OF_YEAR, 1);
		todayEnd.add(Calendar.SECOND, -1);
		currentDate.setFirstDayOfWeek(SPVFrame.getDocument().getFirstDayOfWeek());
		// Days to go back to the first day of the week: with Monday first (2) and a Wednesday (4),
		// (4 - 2 + 7) % 7 = 2; adding 7 keeps the result non-negative, so Saturday (7) with Sunday
		// first (1) gives 6.
		int count = (currentDate.get(Calendar.DAY_OF_WEEK) - currentDate.getFirstDayOfWeek() + 7) % 7;

		// weekStart steps back count days from the current date and is then truncated.
		GregorianCalendar weekStart = (GregorianCalendar) currentDate.clone();
		weekStart.add(Calendar.DATE, -count);
		DateUtils.truncate(weekStart, false);
		
		GregorianCalendar nextWeek = (GregorianCalendar) weekStart.clone();
		nextWeek.add(Calendar.DATE, 7);
		nextWeek.add(Calendar.SECOND, -1);
		
		GregorianCalendar monthStart = (GregorianCalendar) currentDate.clone();
		DateUtils.truncate(monthStart, true);

		GregorianCalendar nextMonth = (GregorianCalendar) monthStart.clone();
		nextMonth.add(Calendar.MONTH, 1);
		nextMonth.add(Calendar.SECOND, -1);
	
		// count is reused here for the quarter number; start month index is 3q - 3, so q = 2 gives
		// index 3, April.
		count = DateUtils.quarterOf(currentDate.get(Calendar.MONTH));
		GregorianCalendar quarterStart = (GregorianCalendar) currentDate.clone();
		quarterStart.set(Calendar.MONTH, ((count * 3) - 3));
		DateUtils.truncate(quarterStart, true);
		
		GregorianCalendar nextQuarter = (GregorianCalendar) quarterStart.clone();
		nextQuarter.add(Calendar.MONTH, 3);
		nextQuarter.add(Calendar.SECOND, -1);
		
		// The year start is truncated like the month start and then set to January.
		GregorianCalendar yearStart = (GregorianCalendar) currentDate.clone();
		DateUtils.truncate(yearStart, true);
		yearStart.set(Calendar.MONTH, Calendar.JANUARY);
		
		GregorianCalendar nextYear = (GregorianCalendar) yearStart.clone();
		nextYear.add(Calendar.YEAR, 1);
		nextYear.add(Calendar.SECOND, -1);


		// The any choice records the selection and sends null, so the column takes the formatted
		// selectedRanges and the method returns early.
		if (s.equals(dateAny)) {
			newRanges = null;
			if (!flag)
			{
			    lastDateIndex = this.dateBox.getSelectedIndex();
	
			    updateColumn(Column.DATE, newRanges); 
	    		return;
			}
		}
		// A custom day range needs a dialog; any result other than 1 restores the previous
		// selection and returns without touching the column.
		if (s.equals(pickedDay)) {
			DateRangeDialog.show(SPVFrame.mainFrame);
			
			if (DateRangeDialog.getResult() != 1) {
				dateBox.setSelectedIndex(lastDateIndex);
				return;
			} else {
				newRanges = FilterRange.dayRange(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
			}
		}
		else if (s.equals(todayRange)) {
			// Each period choice below follows one pattern: the past builders when a base date was
			// given, otherwise a typed range over [start, end].
			if (isPast)
			{
			    newRanges = FilterRange.pastRange(
			            todayStart.getTime(), todayEnd.getTime(), true);
			} 
			else 
			{
			    newRanges = FilterRange.ofType(FilterRange.WITHIN, 
    		            todayStart.getTime(), todayEnd.getTime());
			}
		}
		else if (s.equals(thisWeek)) {
            if (isPast)
            {
                newRanges = FilterRange.pastRange(
                            weekStart.getTime(), nextWeek.getTime(),
                            true);
            } 
            else 
            {
                newRanges = FilterRange.ofType(FilterRange.WITHIN, 
                        weekStart.getTime(), nextWeek.getTime());
            }
		}
		else if (s.equals(thisMonth)) {
            if (isPast)
            {
                newRanges = FilterRange.pastRange(
                                monthStart.getTime(), nextMonth.getTime(), 
                                    true);
            } 
            else 
            {
                newRanges = FilterRange.ofType(FilterRange.WITHIN, 
                        monthStart.getTime(), nextMonth.getTime());			}
		}
		else if (s.equals(thisQuarter)) {
            if (isPast)
            {
                newRanges = FilterRange.pastRange(
                        quarterStart.getTime(), nextQuarter.getTime(), 
                            true);
			}
			else 
			{
			    newRanges = FilterRange.ofType(FilterRange.WITHIN, 
			            quarterStart.getTime(), nextQuarter.getTime());					
			}
		}
		else if (s.equals(thisYear)) {
            if (isPast)
            {
                newRanges = FilterRange.pastRange(
                        yearStart.getTime(), nextYear.getTime(), true);
			}
			else 
			{
			    newRanges = FilterRange.ofType(FilterRange.WITHIN, 
			            yearStart.getTime(), nextYear.getTime());
			}
		}
		else if (s.equals(todayOpen)) {
			// The open variants pass false to pastRange or use OPEN_WITHIN instead of WITHIN, over
			// the same start and end as their closed counterparts.
			if (isPast)
			    newRanges = FilterRange.pastRange(
	                    todayStart.getTime(), todayEnd.getTime(), false);
			else
			    newRanges = FilterRange.ofType(FilterRange.OPEN_WITHIN, 
	                todayStart.getTime(), todayEnd.getTime());
		} 
		else if (s.equals(thisWeekOpen)) {
			if (isPast)
			    newRanges = FilterRange.pastRange(
                    weekStart.getTime(), nextWeek.getTime(), false);
			else
			    newRanges = FilterRange.ofType(FilterRange.OPEN_WITHIN, 
                        weekStart.getTime(), nextWeek.getTime());
		}
		else if (s.equals(thisMonthOpen)) {
		    if (isPast)
			    newRanges = FilterRange.pastRange(
                        monthStart.getTime(), nextMonth.getTime(), false);
		    else 
		        newRanges = FilterRange.ofType(FilterRange.OPEN_WITHIN, 
                            monthStart.getTime(), nextMonth.getTime());
		}
		else if (s.equals(thisQuarterOpen)) {
            if (isPast)
                newRanges = FilterRange.pastRange(
                        quarterStart.getTime(), nextQuarter.getTime(), false);
            else
                newRanges = FilterRange.ofType(FilterRange.OPEN_WITHIN, 
                        quarterStart.getTime(), nextQuarter.getTime());
		}
		else if (s.equals(thisYearOpen)) {
            if (isPast)
                newRanges = FilterRange.pastRange(
                        yearStart.getTime(), nextYear.getTime(), false);
             else
                 newRanges = FilterRange.ofType(FilterRange.OPEN_WITHIN, 
                         yearStart.getTime(), nextYear.getTime());
		}  
		else if (s.equals(todayDuration)) {
		    // Duration choices use duration or pastDuration with the same start and end pairs as
		    // the range choices.
		    if (isPast)
		        newRanges = FilterRange.pastDuration(todayStart.getTime(), todayEnd.getTime());
		    else 
		        newRanges = FilterRange.duration(todayStart.getTime(), todayEnd.getTime());				
		}
        else if (s.equals(weekDuration)) {
            if (isPast)
                newRanges = FilterRange.pastDuration(weekStart.getTime(), nextWeek.getTime());
            else 
                newRanges = FilterRange.duration(weekStart.getTime(), nextWeek.getTime());              
        }
        else if (s.equals(monthDuration)) {
            if (isPast)
                newRanges = FilterRange.pastDuration(monthStart.getTime(), nextMonth.getTime());
            else 
                newRanges = FilterRange.duration(monthStart.getTime(), nextMonth.getTime());                         
        }
        else if (s.equals(quarterDuration)) {
            if (isPast)
                newRanges = FilterRange.pastDuration(quarterStart.getTime(), nextQuarter.getTime());
            else 
                newRanges = FilterRange.duration(quarterStart.getTime(), nextQuarter.getTime());                               
        }
        else if (s.equals(yearDuration)) {
			if (isPast)
			    newRanges = FilterRange.pastDuration(yearStart.getTime(), nextYear.getTime());
			else 
			    newRanges = FilterRange.duration(yearStart.getTime(), nextYear.getTime());              
        } 
		else if (s.equals(pickedDate))
		{
		    DatePickerDialog.show(SPVFrame.mainFrame, PickerMode.DATE);
			
			// A cancelled date picker restores the previous date choice and returns; a confirmed
			// picker with no date leaves newRanges null, so the fallback ranges are used.
			if (DatePickerDialog.getResult() != 1) {
				dateBox.setSelectedIndex(lastDateIndex);
				return;
			}
		
			Date filteredDate = DatePickerDialog.getDate();
			
			if (filteredDate != null)
				newRanges = FilterRange.onDate(filteredDate);
		}
		else if (s.equals(pickedRange))
		{
			// pickedRange is not among the date box items, so it is reached only through a
			// caller-supplied label; a result other than 1 here leaves newRanges null without
			// restoring the selection.
			DateRangeDialog.show(SPVFrame.mainFrame);
			
			if (DateRangeDialog.getResult() == 1) {
				newRanges = FilterRange.dateRange(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
			}
		}
		else if (s.equals(last1Hour))
		{
			// Rolling windows are built by FilterRange itself and do not use the base dates
			// computed above.
			newRanges = FilterRange.lastHour();
		}
		else if (s.equals(last24Hours))
		{
		    newRanges = FilterRange.last24Hours();
		}
		else if (s.equals(lastWeek))
		{
		    newRanges = FilterRange.lastWeek();
		}
		else if (s.equals(last30Days))
		{
		    newRanges = FilterRange.last30Days();				
		}
		else if (s.equals(last90Days))
		{
		    newRanges = FilterRange.last90Days();
		}
		else if (s.equals(lastYearRange))
		{
			// lastYearRange is also absent from the date box, so only a caller-supplied label
			// reaches it.
			newRanges = FilterRange.lastYear();
		}


		// Reached for every matched or unmatched label that did not return early; an unmatched
		// label sends null, so the column takes selectedRanges.
		lastDateIndex = dateBox.getSelectedIndex();
		updateColumn(Column.DATE, newRanges);
	}
	
    /**
     * Used for external listeners to reset filter values.
     */

	public JComboBox getDateBox() {
		return dateBox;
	}
	
    /**
     * Used for external listeners to reset level value.
     */
	public JComboBox getLevelBox() {
		return levelBox;
	}
	
    /**
     * Convenience method to access the resource combo box.
     */

	public JComboBox getResourceBox() {
		return resourceBox;
	}
	
    /**
     * Convenience method to access the status combo box.
     */

	public JComboBox getStatusBox() {
		return statusBox;
	}
	
    /**
     * Convenience method to access the type combo box.
     */

	public JComboBox getTypeBox() {
		return typeBox;
	}
	
	/**
	 * Reports the toolbar's own visibility, in compact mode or not.
	 */
	@Override
	public boolean isVisible() {
		return super.isVisible();
	}
	
    /**
     * Enables or disables every component along with the toolbar itself.
     */
	@Override
	public void setEnabled(boolean enable) {
        boolean flag = flagOff;
        
		// Child components are enabled or disabled first, then the toolbar through super.
		Component components[] = this.getComponents();
		int len = components.length;
		
		for (int i = 0; i < len; i++) {
			components[i].setEnabled(enable);
			if (flag)
			{
			    return;
			}
		}

		super.setEnabled(enable);
	}
	
    /**
     * Reset any filters.
     */
	public void resetFilters() {
		// Index 0 is each box's "any" entry; these calls may fire the attached listeners.
		statusBox.setSelectedIndex(0);
		typeBox.setSelectedIndex(0);
		dateBox.setSelectedIndex(0);
		levelBox.setSelectedIndex(0);
		resourceBox.setSelectedIndex(0);

		// Clears the saved row selection so keyboard navigation starts fresh.
		lastSelection = null;
	}
	
	/**
	 * Return all values for filters, indexed by column.
	 * 
	 * @return
	 */
	
	public ArrayList<String> getValues() {
		return columnValues;
	}
	
	private LinkedList<FilterRange> parseRanges(String newValue) {
		LinkedList<FilterRange> ranges = null;
		// The prefix is the label key plus one space, the same prefix populateResources puts on
		// label entries in the resource box.
		String searchLabel = Messages.getLocalized(encodedLabels[0])+" ";

		// A prefixed value is stripped of its prefix and parsed with the flag set to true; any
		// other value is parsed whole with it false.
		if (newValue.startsWith(searchLabel)) {
			newValue = newValue.substring(searchLabel.length());

			ranges = FilterRange.parse(newValue, true, SPVFrame.getDocument());
		} else {
			ranges = FilterRange.parse(newValue, false, SPVFrame.getDocument());
		}

		return ranges;
	}

	/**
	 * Current filter state, consisting of filter values.
	 * 
	 * @return
	 */
	public FilterState getFilterState() {
		return this.filterState;
	}
	
	private void loadDefaults() {
		// Clears first so the list always holds exactly five defaults in Column order.
		columnValues.clear();
		
		columnValues.add(statusAny);
		columnValues.add(typeAny);
		columnValues.add(dateAny);
		columnValues.add(levelAny);
		columnValues.add(resourceAny);
	}

	public void applyFilterState(FilterState state) {
		// While the filter lock is held the call does nothing, and the current state is kept.
		if(!FilterLock.isLocked())
		{
			filterState = state;
			
			// Set before touching the boxes so listener-driven updateColumn calls do not replace
			// or publish the state being applied.
			updatingFromState = true;
			
			// convert reserved label to blank, then reset defaults
			if (filterState.getLabel().contains(Messages.getLocalized(encodedLabels[2]))) {
				// A state whose label contains the reserved marker is reset: blank name, default
				// column values.
				filterState.setName("");
				loadDefaults();
				filterState.setValues(columnValues);
			}
			
			// An empty state selects index 0 in every box; otherwise each box is set to its
			// column's saved value, and a non-editable JComboBox keeps its current selection when
			// that value is not one of its items.
			if (state.isEmpty()) {
				// add reset to no filtering
				getStatusBox().setSelectedIndex(0);
						getTypeBox().setSelectedIndex(0);
						getDateBox().setSelectedIndex(0);
						getLevelBox().setSelectedIndex(0);
						getResourceBox().setSelectedIndex(0);
			} else {
				ArrayList<String> values = state.getValues();
				
				getStatusBox().setSelectedItem(
						values.get(Column.STATUS.ordinal()));
				getTypeBox().setSelectedItem(
						values.get(Column.TYPE.ordinal()));
				getDateBox().setSelectedItem(
						values.get(Column.DATE.ordinal()));
				getLevelBox().setSelectedItem(
						values.get(Column.LEVEL.ordinal()));
				getResourceBox().setSelectedItem(
						values.get(Column.RESOURCE.ordinal()));
				
				// columnValues is replaced with the state's values only in the non-empty branch.
				columnValues.clear();
				columnValues.addAll(values);
			}
			// Cleared at the end so later user changes publish again.
			updatingFromState = false;
		}
	}
	
	/**
	 * Reformat every column value from the selected date ranges.
	 */
	public void refreshValues() {
		// Each of the five columns is set to the same text, formatted from selectedRanges.
		MainDocument doc = SPVFrame.getDocument();
		
		
		columnValues.set(Column.STATUS.ordinal(),
				doc.formatRanges(selectedRanges));
		columnValues.set(Column.TYPE.ordinal(), 
				doc.formatRanges(selectedRanges));
		columnValues.set(Column.DATE.ordinal(), 
				doc.formatRanges(selectedRanges));
		columnValues.set(Column.LEVEL.ordinal(), 
				doc.formatRanges(selectedRanges));
		columnValues.set(Column.RESOURCE.ordinal(), 
				doc.formatRanges(selectedRanges));
	}

    /**
     * New level count, repopulate levels. 
     * Levels range between 1 and count.
     * 
     * @param count
     */
    public void setLevelCount(int count) {
        // A new level count rebuilds the level list and then re-reads the resource list from the
        // document.
        populateLevels(count);
        populateResources();
    }

    /**
     * Populate levels from 1 to max.
     * 
     * @param max
     */
    private void populateLevels(int max) {
        boolean flag = flagOff;
        
        JComboBox levelBox = getLevelBox();
        // The box is emptied and refilled with "any" and "all" first; max = 3 gives Any, All, 1,
        // 2, 3, and max <= 0 leaves just the first two.
        levelBox.removeAllItems();
        levelBox.addItem(levelAny);
        levelBox.addItem(levelAll);
        
        for (int i=1; i<=max; i++) {
            levelBox.addItem(String.valueOf(i));
            if (flag)
            {
                break;
            }
        }
    }

    /**
     * Populate resource combo box from source and derived values.
     */
    private void populateResources() {
        boolean flag = flagOff;
        LinkedList<Source> sources;
        LinkedList<String> displaySources = new LinkedList<String>();
        
        // OutOfMemoryError is rethrown; any other exception is logged and the method returns with
        // the resource box unchanged.
        try {
            sources = SPVFrame.getDocument().getSources();
        } catch (OutOfMemoryError err) {
            throw err;
        } catch (Exception e) {
            Logger.error(encodedLabels[3]);
            return;
        }

        for (Source s:sources) {
            String name = s.getName();
            if (flag)
            {
                name = null;
            } 
            
            // Sources with a null or empty name are skipped.
            if (name != null && name.length() > 0) {
                displaySources.add(name);
            }
            
            if (flag)
            {
                break;
            }
        }
        
        // Names are sorted in String natural order, which is case-sensitive, before being added
        // after the "any" entry.
        Collections.sort(displaySources);
        
        JComboBox resourceBox = getResourceBox();
        // Clearing first prevents duplicates when the list is refilled on each event.
        resourceBox.removeAllItems(); // ensure all prior values removed
        resourceBox.addItem(resourceAny);	
        
        for (String str:displaySources) {
            resourceBox.addItem(str);
            
            if (flag)
            {
                break;
            }
        }
        
        // add special labels
        String labelOne = Messages.getLocalized(encodedLabels[0])+" ";
        
        // Source labels are appended unsorted after the names, each with the prefix that
        // parseRanges recognizes and strips.
        for (String str:SPVFrame.getDocument().getSourceLabels())
			{
				resourceBox.addItem(labelOne + str);
				
				if (flag)
				{
				    break;
				}
			}
	}
    /* ===================
     *  Data Events
     * ===================
     */

    /**
     * Do nothing in local container.
     */
    public void started() {
    }

    /**
     * Do nothing in local container.
     */
    public void stopped() {
    }

    /**
     * Populate needed data.
     */
    public void rowsReceived(Row row, List<Row> rows) {
        // Only a non-empty batch triggers work, and the level list is filled only when a remote
        // container was given to the constructor.
        if (rows != null && rows.size() > 0) {
            refreshing = true;

            // initialize level choices from remote container init data
            if (remoteContainer != null) {
                // The level count comes from the remote container instead of the document.
                populateLevels(remoteContainer.getLevelCount());
            }
            refreshing = false;
        }
    }

    /**
     * Populate other lists to include any reference info such as resources.
     */
    public void sourcesReceived(List<Source> resources) {
        // The list's contents are not used; a non-empty delivery only triggers populateResources,
        // which reads sources from the document.
        if (resources != null && resources.size() > 0) {
            refreshing = true;

            populateResources();
            refreshing = false;
        }
    }

    /**
     * Package-level static bridges let helper classes in this package reach the owner, private
     * methods and the refreshing flag.
     */
    static FilterHost getOwner(FilterToolBar obj) {
        return obj.owner;
    }

    static boolean isRestricted(FilterToolBar obj) {
        return obj.isRestricted();
    }

    static void updateColumnFor(FilterToolBar obj, Column col, LinkedList<FilterRange> ranges) {
        obj.updateColumn(col, ranges);
    }

    static boolean isRefreshing(FilterToolBar obj) {
        return obj.refreshing;
    }

    static LinkedList<FilterRange> parseRangesFor(FilterToolBar obj, String newValue) {
        return obj.parseRanges(newValue);
    }
	/**
	 * Changes the given array in place, XORing each char with a key picked by its index modulo 5,
	 * then returns the interned string; an empty array gives "".
	 */
	private static final String decodeString(char s[]) {
		int len = s.length;
		int i = 0;
		if (len == 0) return "";

		// The do-while would touch s[0] even for an empty array, so the length check above must
		// stay before it.
		do {
			int j, k;

			k = (int) s[i];
			j = i % 5;

			if (j == 0) 
				k ^= 8;
			else if (j == 1) 
				k ^= 12;
			else if (j == 2) 
				k ^= 107;
			else if (j == 3) 
				k ^= 36;
			else 
				k ^= 71;

			s[i] = (char) k;
			++i;
		} while (i < len);

		// Interning makes equal results share one String instance.
		return new String(s).intern();
	}

	/**
	 * Arrays of length 0 or of 2 or more are returned untouched; only a single char is altered, by
	 * an XOR with 71.
	 */
	private static final char[] xorDecodeChars(String s)
	{
		char c[] = s.toCharArray();
		int len = c.length;

		if (len >= 2)
			return c;

		if (len == 0)
			return c;

		// The XOR writes into the array from toCharArray, not into the argument String.
		c[0] ^= 71;

		return c;
	}


	}
