/*
 * Records drawing steps as lambdas in two lists and replays them onto a Graphics2D later. The
 * adding calls only record; nothing is drawn until paint. clear empties both layers so a fresh
 * list can be built. Font and colour are steps too, so their order among the drawing calls decides
 * how each shape looks.
 */
package com.brabeza.format;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A display list in two layers (true = front, false = back), painted back first.
 * A font or colour applies to the later operations of its layer.
 */
public class Painter {
	/**
	 * Corner arc width and height for the rounded boxes, in the same units as the coordinates.
	 */
	private static final float arc = 5.0F;

	private final List<Consumer<Graphics2D>> front = new ArrayList<Consumer<Graphics2D>>();
	private final List<Consumer<Graphics2D>> back = new ArrayList<Consumer<Graphics2D>>();

	public void clear() {
		front.clear();
		back.clear();
	}

	// Each layer starts from g's own font and colour.
	public void paint(Graphics2D g) {
		// The back layer is replayed before the front, so front steps paint over it.
		for (List<Consumer<Graphics2D>> layer : List.of(back, front)) {
			// Each layer draws on its own copy of g. A font or colour set in the back layer
			// therefore does not carry into the front layer, and g's own state is left unchanged.
			Graphics2D lg = (Graphics2D) g.create();
			for (Consumer<Graphics2D> op : layer) op.accept(lg);
			lg.dispose();
		}
	}

	public void drawText(boolean isFront, String text, float x, float y) {
		// The text and coordinates are captured when the step is recorded, so later changes to the
		// caller's variables do not change the painting.
		layer(isFront).add(g -> g.drawString(text, x, y));
	}

	public void drawLine(boolean isFront, float x1, float y1, float x2, float y2) {
		layer(isFront).add(g -> g.draw(new Line2D.Float(x1, y1, x2, y2)));
	}

	public void drawRect(boolean isFront, float x, float y, float w, float h) {
		layer(isFront).add(g -> g.draw(new Rectangle2D.Float(x, y, w, h)));
	}

	// A filled rounded box: the chart's shadows and legend swatches.
	public void drawRoundRect(boolean isFront, float x, float y, float w, float h) {
		layer(isFront).add(g -> g.fill(new RoundRectangle2D.Float(x, y, w, h, arc, arc)));
	}

	public void setFont(boolean isFront, Font font) {
		layer(isFront).add(g -> g.setFont(font));
	}

	public void setColor(boolean isFront, Color color) {
		layer(isFront).add(g -> g.setColor(color));
	}

	private List<Consumer<Graphics2D>> layer(boolean isFront) {
		return isFront ? front : back;
	}
}
