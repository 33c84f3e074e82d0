/*
 * A script editor screen that lists the ".pec" files in ProchercEngine.SCRIPTS_DIR in a sidebar
 * and edits one of them as a list of text lines. Mouse and key handlers change the lines, the
 * cursor (cursorLine, cursorColumn) and an optional selection anchor, and the draw method reads
 * that state every frame. loadFile, saveFile, deleteFile and finishNamingFile move text between
 * lines and disk. The context menu and the naming dialog are flags that act as modes, and every
 * handler that changes one of them then calls updateUIState so the toolbar and dialog buttons
 * follow. Notifications are timed messages that fade in, hold, then fade out.
 */
package org.telbeto.prochercengine.init.gui.ide;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.telbeto.prochercengine.ProchercEngine;

public class ProchercIDE extends Screen {

    /**
     * May be null. Every file operation checks it and either skips the disk access or uses an
     * empty file list.
     */
    private static final Path SCRIPTS_PATH = ProchercEngine.SCRIPTS_DIR;

    /**
     * Filled by showNotification. renderNotifications updates, prunes and draws the entries each
     * frame.
     */
    private List<Notification> notifications = new ArrayList<>();


    private long lastNotificationTime = 0;

    /**
     * Holds one timed message. Its animationProgress goes 0 → 1 over the first 500 ms, stays at 1
     * until 3000 ms, then falls back to 0 at 3500 ms, which is also when isActive turns false.
     */
    private class Notification {
        String message;
        long creationTime;
        float animationProgress;
        int color;

        public Notification(String message, int color) {
            this.message = message;
            this.creationTime = System.currentTimeMillis();
            this.animationProgress = 0.0f;
            this.color = color;
        }

        /**
         * Works from the time since creation. At age 250 the progress is 0.5. At age 3250 it is 1
         * - 250/500 = 0.5.
         */
        public void update() {
            long age = System.currentTimeMillis() - creationTime;

            if (age < 500) {

                animationProgress = age / 500.0f;
            } else if (age > 3000) {
                animationProgress = 1.0f - (age - 3000) / 500.0f;
            } else {
                animationProgress = 1.0f;
            }
        }

        public boolean isActive() {
            return System.currentTimeMillis() - creationTime < 3500;
        }
    }
    /**
     * The open file's text, one entry per line without line breaks. It always holds at least one
     * entry, because the constructor, loadFile and deleteFile add "" when it would be empty. The
     * editing code depends on that when it calls lines.get(cursorLine).
     */
    private final List<String> lines = new ArrayList<>();
    private String selectedFile = "";
    private int cursorLine = 0, cursorColumn = 0, scrollOffset = 0;
    private int maxVisibleLines = 0;


    /**
     * selectionStartLine == -1 means there is no selection. When a selection exists, the anchor is
     * (selectionStartLine, selectionStartCol) and the selection runs from there to the cursor, in
     * either direction.
     */
    private int selectionStartLine = -1, selectionStartCol = -1;
    private boolean isSelecting = false;

    /**
     * The text area's first row sits at y = 35, and the sidebar list starts there too. The draw,
     * click and cursor code each repeat that value, so they must change together.
     */
    private static final int SIDEBAR_WIDTH = 110, TOOLBAR_HEIGHT = 30, LINE_HEIGHT = 12;
    private static final int BG_COLOR = 0xFF1E1E1E, SIDEBAR_BG = 0xFF2D2D2D;

    private boolean isNamingFile = false;
    private boolean isRenaming = false;
    private String newFileName = "";
    private boolean showContextMenu = false;
    private int contextMenuX, contextMenuY;
    /**
     * "" means the right-click landed on no file. That gives the create-only menu, and any other
     * value gives the rename, run and delete menu.
     */
    private String contextMenuTargetFile = "";

    private Button saveNameBtn, cancelNameBtn;
    private final List<Button> mainButtons = new ArrayList<>();

    /**
     * Runs from 0 to 1 over the first 500 ms after m_7856_. It scales the alpha of the background,
     * sidebar, toolbar and gutter, and the border width and title position.
     */
    private float animationProgress = 0.0f;
    private long animationStartTime = 0;

    public ProchercIDE() {
        super(Component.m_237113_("Procherc IDE"));
        // The list is always empty here, so the screen opens with one empty line and no selected
        // file.
        if (lines.isEmpty()) lines.add("");
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();

        // If this method runs again, the clear keeps mainButtons from holding buttons from an
        // earlier run. Resetting animationStartTime replays the intro fade.
        mainButtons.clear();
        

        animationStartTime = System.currentTimeMillis();
        
        mainButtons.add(this.m_142416_(Button.m_253074_(Component.m_237113_("\ud83d\udcbe \u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c"), b -> saveFile()).m_252987_(SIDEBAR_WIDTH + 5, 5, 80, 20).m_253136_()));
        mainButtons.add(this.m_142416_(Button.m_253074_(Component.m_237113_("\u25b6 \u0417\u0430\u043f\u0443\u0441\u043a"), b -> runScript(selectedFile)).m_252987_(SIDEBAR_WIDTH + 90, 5, 70, 20).m_253136_()));
        // Placed relative to the naming window. With box corner (x, y) = (w/2 - 110, h/2 - 40),
        // the buttons sit at y + 55 and span x+5..x+105 and x+115..x+215, inside the 220×80 box.
        saveNameBtn = this.m_142416_(Button.m_253074_(Component.m_237113_("\u041e\u043a"), b -> finishNamingFile(true)).m_252987_(this.f_96543_ / 2 - 105, this.f_96544_ / 2 + 15, 100, 20).m_253136_());
        cancelNameBtn = this.m_142416_(Button.m_253074_(Component.m_237113_("\u041e\u0442\u043c\u0435\u043d\u0430"), b -> finishNamingFile(false)).m_252987_(this.f_96543_ / 2 + 5, this.f_96544_ / 2 + 15, 100, 20).m_253136_());

        updateUIState();
    }

    /**
     * Toolbar buttons are disabled while the menu or dialog is open, and the dialog buttons are
     * shown only while naming. Callers must invoke this after changing isNamingFile or
     * showContextMenu.
     */
    private void updateUIState() {
        boolean modalOpen = isNamingFile || showContextMenu;
        for (Button b : mainButtons) b.f_93623_ = !modalOpen;
        saveNameBtn.f_93624_ = isNamingFile;
        cancelNameBtn.f_93624_ = isNamingFile;
    }

    @Override
    public void m_88315_(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Recomputed each frame from the screen height. For a height of 240 it is (240 - 30 - 10)
        // / 12 = 16 rows. m_6050_ reads it to limit scrolling.
        maxVisibleLines = (this.f_96544_ - TOOLBAR_HEIGHT - 10) / LINE_HEIGHT;

        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - animationStartTime;

        animationProgress = Math.min(1.0f, elapsed / 500.0f);

        // The alpha goes into the top byte of the colour. Halfway through the intro (progress 0.5)
        // bgAlpha is 100.
        int bgAlpha = (int)(200 * animationProgress);
        context.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x1E1E1E | (bgAlpha << 24));

        int borderWidth = (int)(5 * animationProgress);

        if (borderWidth > 0) {
            context.m_280509_(0, 0, this.f_96543_, borderWidth, 0xFF00AAFF);
            context.m_280509_(0, this.f_96544_ - borderWidth, this.f_96543_, this.f_96544_, 0xFF00AAFF);
            context.m_280509_(0, 0, borderWidth, this.f_96544_, 0xFF00AAFF);
            context.m_280509_(this.f_96543_ - borderWidth, 0, this.f_96543_, this.f_96544_, 0xFF00AAFF);
        }

        // Slides the title down from y = -10 to y = 10. The check below hides it until progress
        // passes 0.5, where titleY first becomes positive.
        int titleY = (int)(10 - 20 * (1.0f - animationProgress));

        if (titleY > 0 && titleY < this.f_96544_) context.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_/2, titleY, 0xFFFFFF);

        int sidebarAlpha = (int)(200 * animationProgress);
        context.m_280509_(0, 0, SIDEBAR_WIDTH, this.f_96544_, (SIDEBAR_BG & 0xFFFFFF) | (sidebarAlpha << 24));
        context.m_280488_(this.f_96547_, "\u00a76SCRIPTS", 10, 10, 0xFFFFFF);

        context.m_280509_(0, 0, SIDEBAR_WIDTH, 2, 0xFF00AAFF);
        context.m_280509_(0, this.f_96544_ - 2, SIDEBAR_WIDTH, this.f_96544_, 0xFF00AAFF);
        context.m_280509_(0, 0, 2, this.f_96544_, 0xFF00AAFF);

        context.m_280509_(SIDEBAR_WIDTH - 2, 0, SIDEBAR_WIDTH, this.f_96544_, 0xFF00AAFF);

        // listFiles returns null when the directory cannot be listed, which the null check below
        // covers. Row i is drawn at y = 35 + 15·i, and m_6375_ inverts that with floorDiv(mouseY -
        // 35, 15).
        File[] files = (SCRIPTS_PATH != null) ? SCRIPTS_PATH.toFile().listFiles((d, n) -> n.endsWith(".pec")) : new File[0];

        if (files != null) {
            int y = 35;

            for (File f : files) {
                int color = f.getName().equals(selectedFile) ? 0xFF55FFFF : 0xFFFFFF;
                context.m_280488_(this.f_96547_, "\ud83d\udcc4 " + f.getName(), 10, y, color);
                y += 15;
            }
        }

        int toolbarAlpha = (int)(180 * animationProgress);
        context.m_280509_(SIDEBAR_WIDTH, 0, this.f_96543_, TOOLBAR_HEIGHT, 0x333333 | (toolbarAlpha << 24));

        if (!selectedFile.isEmpty()) context.m_280488_(this.f_96547_, "\u0424\u0430\u0439\u043b: \u00a7a" + selectedFile, 280, 11, 0xFFFFFF);

        context.m_280509_(SIDEBAR_WIDTH, 0, this.f_96543_, 2, 0xFF00AAFF);
        context.m_280509_(SIDEBAR_WIDTH, TOOLBAR_HEIGHT - 2, this.f_96543_, TOOLBAR_HEIGHT, 0xFF00AAFF);
        int gutterWidth = 30;
        int codeStartX = SIDEBAR_WIDTH + gutterWidth + 5;
        int gutterAlpha = (int)(180 * animationProgress);
        context.m_280509_(SIDEBAR_WIDTH, TOOLBAR_HEIGHT, SIDEBAR_WIDTH + gutterWidth, this.f_96544_, 0x252526 | (gutterAlpha << 24));
        context.m_280509_(SIDEBAR_WIDTH, TOOLBAR_HEIGHT, SIDEBAR_WIDTH + gutterWidth, TOOLBAR_HEIGHT + 2, 0xFF00AAFF);
        context.m_280509_(SIDEBAR_WIDTH, this.f_96544_ - 2, SIDEBAR_WIDTH + gutterWidth, this.f_96544_, 0xFF00AAFF);
        context.m_280509_(SIDEBAR_WIDTH, TOOLBAR_HEIGHT, SIDEBAR_WIDTH + 2, this.f_96544_, 0xFF00AAFF);
        context.m_280509_(SIDEBAR_WIDTH + gutterWidth - 2, TOOLBAR_HEIGHT, SIDEBAR_WIDTH + gutterWidth, this.f_96544_, 0xFF00AAFF);

        // Draws only the rows from scrollOffset up to maxVisibleLines rows further, stopping at
        // the end of lines. Row i goes at y = 35 + (i - scrollOffset)·12.
        for (int i = scrollOffset; i < Math.min(scrollOffset + maxVisibleLines, lines.size()); i++) {
            int y = 35 + (i - scrollOffset) * LINE_HEIGHT;

            if (hasSelection() && isLineInSelection(i)) renderLineSelection(context, i, y, codeStartX);

            context.m_280488_(this.f_96547_, String.valueOf(i + 1), SIDEBAR_WIDTH + 5, y, 0xFF858585);
            context.m_280430_(this.f_96547_, highlightSyntax(lines.get(i)), codeStartX, y, 0xFFFFFF);

            // The time in ms divided by 500 alternates between even and odd every 500 ms, so the
            // cursor blinks. Its x is the text width of the line up to cursorColumn, clamped to
            // the line length.
            if (i == cursorLine && (System.currentTimeMillis() / 500) % 2 == 0 && !isNamingFile) {
                int cursorX = codeStartX + this.f_96547_.m_92895_(lines.get(i).substring(0, Math.min(cursorColumn, lines.get(i).length())));
                context.m_280509_(cursorX, y - 1, cursorX + 1, y + 10, 0xFFFFFFFF);
            }
        }

        super.m_88315_(context, mouseX, mouseY, delta);
        renderNotifications(context);

        if (showContextMenu) renderCustomContextMenu(context);
        if (isNamingFile) renderNamingWindow(context);
        // The dialog box covers the widgets, so its own OK and Cancel buttons are drawn on top.
        if (isNamingFile) { saveNameBtn.m_88315_(context, mouseX, mouseY, delta); cancelNameBtn.m_88315_(context, mouseX, mouseY, delta); }
    }

    /**
     * Removes expired entries first, then stacks the visible ones downward from the toolbar's
     * bottom edge, 25 px apart. Each box is right-aligned 10 px from the screen edge and is the
     * message width plus 20 px wide.
     */
    private void renderNotifications(GuiGraphics context) {
        notifications.forEach(Notification::update);
        notifications.removeIf(n -> !n.isActive());
        int notificationY = TOOLBAR_HEIGHT;
        for (Notification n : notifications) {
            // Entries with zero progress get no row, so later entries move up into the space.
            if (n.animationProgress > 0) {
                int alpha = (int)(255 * n.animationProgress);
                int colorWithAlpha = (n.color & 0x00FFFFFF) | (alpha << 24);
                int bgWidth = this.f_96547_.m_92895_(n.message) + 20;
                int bgX = this.f_96543_ - bgWidth - 10;
                int bgHeight = 20;
                int bgAlpha = (int)(180 * n.animationProgress);
                context.m_280509_(bgX, notificationY, bgX + bgWidth, notificationY + bgHeight, 0x80000000 | (bgAlpha << 24));
                int borderAlpha = (int)(255 * n.animationProgress);
                context.m_280509_(bgX, notificationY, bgX + bgWidth, notificationY + 1, colorWithAlpha);
                context.m_280509_(bgX, notificationY + bgHeight - 1, bgX + bgWidth, notificationY + bgHeight, colorWithAlpha);
                context.m_280509_(bgX, notificationY, bgX + 1, notificationY + bgHeight, colorWithAlpha);
                context.m_280509_(bgX + bgWidth - 1, notificationY, bgX + bgWidth, notificationY + bgHeight, colorWithAlpha);
                context.m_280488_(this.f_96547_, n.message, bgX + 10, notificationY + 6, 0xFFFFFF | (alpha << 24));

                notificationY += 25;
            }
        }
    }

    private boolean hasSelection() { return selectionStartLine != -1; }

    /**
     * Inclusive line range between the anchor and the cursor, whichever comes first.
     */
    private boolean isLineInSelection(int line) {

        int min = Math.min(selectionStartLine, cursorLine);
        int max = Math.max(selectionStartLine, cursorLine);

        return line >= min && line <= max;
    }

    private void renderLineSelection(GuiGraphics context, int line, int y, int xStart) {

        int start = 0, end = lines.get(line).length();
        if (line == selectionStartLine && line == cursorLine) {
            start = Math.min(selectionStartCol, cursorColumn);
            end = Math.max(selectionStartCol, cursorColumn);
        } else if (line == selectionStartLine) {
            if (line < cursorLine) start = selectionStartCol;
            else end = selectionStartCol;
        } else if (line == cursorLine) {
            if (line < selectionStartLine) start = cursorColumn;
            else end = cursorColumn;
        }

        int x1 = xStart + this.f_96547_.m_92895_(lines.get(line).substring(0, start));
        int x2 = xStart + this.f_96547_.m_92895_(lines.get(line).substring(0, end));

        context.m_280509_(x1, y - 1, x2, y + 10, 0x6655FFFF);
    }

    private void deleteSelection() {
        if (!hasSelection()) return;

        int minL = Math.min(selectionStartLine, cursorLine);
        int maxL = Math.max(selectionStartLine, cursorLine);
        int minC = (minL == selectionStartLine) ? selectionStartCol : cursorColumn;
        int maxC = (maxL == selectionStartLine) ? selectionStartCol : cursorColumn;

        // On one line both columns are first read from the anchor, so maxC is taken from the
        // cursor and the pair is ordered. Anchor column 7 with cursor column 2 removes columns
        // 2..7.
        if (minL == maxL) {
            maxC = cursorColumn;
            if (minC > maxC) { int t = minC; minC = maxC; maxC = t; }
            lines.set(minL, lines.get(minL).substring(0, minC) + lines.get(minL).substring(maxC));
        } else {

            String newL = lines.get(minL).substring(0, minC) + lines.get(maxL).substring(maxC);

            // Each remove at index minL shifts the next line down into that index, so the loop
            // takes out the whole range.
            for (int i = 0; i <= maxL - minL; i++) lines.remove(minL);

            lines.add(minL, newL);
        }

        cursorLine = minL;
        cursorColumn = minC;

        selectionStartLine = -1;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (isNamingFile) return super.m_6375_(mouseX, mouseY, button);
        // Any click while the menu is open closes it and is consumed, whether or not it hits an
        // item. Rows are the bands 5–15, 20–30 and 35–45 px below the menu top, matching the text
        // drawn at +6, +21 and +36 by renderCustomContextMenu.
        if (showContextMenu) {
            if (mouseX >= contextMenuX && mouseX <= contextMenuX + 95) {
                int relY = (int)(mouseY - contextMenuY);

                if (contextMenuTargetFile.isEmpty()) {
                    if (relY >= 5 && relY <= 15) startNamingFile(false);
                } else {
                    if (relY >= 5 && relY <= 15) startNamingFile(true);
                    else if (relY >= 20 && relY <= 30) runScript(contextMenuTargetFile);
                    else if (relY >= 35 && relY <= 45) deleteFile(contextMenuTargetFile);
                }
            }

            showContextMenu = false;
            updateUIState();

            return true;
        }

        if (mouseX < SIDEBAR_WIDTH) {
            File[] files = (SCRIPTS_PATH != null) ? SCRIPTS_PATH.toFile().listFiles((d, n) -> n.endsWith(".pec")) : new File[0];
            // floorDiv rounds toward negative infinity, so clicks above the list give a negative
            // index, which the bounds checks reject.
            int index = Math.floorDiv((int)mouseY - 35, 15);

            // Button 1 opens the menu even below the last file. There the target is "" and the
            // menu offers only creation.
            if (button == 1) {
                contextMenuX = (int)mouseX;
                contextMenuY = (int)mouseY;
                contextMenuTargetFile = (files != null && index >= 0 && index < files.length) ? files[index].getName() : "";
                showContextMenu = true;
                updateUIState();

                return true;
            } else if (button == 0 && files != null && index >= 0 && index < files.length) {
                loadFile(files[index].getName());
                return true;
            }
        }

        // When Screen.m_96638_() is true, the existing anchor is kept, or the cursor
        // becomes the anchor, so the click extends the selection. Otherwise the click drops the
        // selection.
        if (button == 0 && mouseX > SIDEBAR_WIDTH && mouseY > TOOLBAR_HEIGHT) {
            if (Screen.m_96638_()) {

                if (!hasSelection()) { selectionStartLine = cursorLine; selectionStartCol = cursorColumn; }
            } else {

                selectionStartLine = -1;
            }
            setCursorFromMouse(mouseX, mouseY);
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * The row comes from the same 35 px top and 12 px line height as the drawing, offset by
     * scrollOffset and clamped to an existing line. Clicks below the text land on the last line.
     */
    private void setCursorFromMouse(double mouseX, double mouseY) {

        int lineIdx = (int)((mouseY - 35) / LINE_HEIGHT) + scrollOffset;

        cursorLine = Math.max(0, Math.min(lineIdx, lines.size() - 1));

        String line = lines.get(cursorLine);
        // Equals codeStartX in m_88315_: 110 + 30 + 5.
        int xStart = SIDEBAR_WIDTH + 35;
        int relativeX = (int)(mouseX - xStart);
        int bestCol = 0;

        // Picks the largest column whose prefix width does not exceed the click x. With prefix
        // widths 0, 6, 12 and relativeX 8, the column is 1. A click left of the text gives 0.
        for (int i = 0; i <= line.length(); i++) {
            if (this.f_96547_.m_92895_(line.substring(0, i)) > relativeX) break;
            bestCol = i;
        }
        cursorColumn = bestCol;
    }

    /**
     * Moves one line per event whatever the size of amount. A positive amount moves up toward 0,
     * and a negative amount moves down to at most lines.size() - maxVisibleLines. The event is
     * always consumed.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        if (amount > 0 && scrollOffset > 0) scrollOffset--;
        else if (amount < 0 && scrollOffset < lines.size() - maxVisibleLines) scrollOffset++;
        return true;
    }

    private void loadFile(String name) {
        try {
            // Read first, so a failed read leaves the open file and its text as they were.
            List<String> read = SCRIPTS_PATH != null ? Files.readAllLines(SCRIPTS_PATH.resolve(name)) : List.of();
            // Resets the cursor, scroll and selection. Any old indices could point past the end of
            // the new text.
            selectedFile = name; lines.clear();
            lines.addAll(read);
            if (lines.isEmpty()) lines.add("");
            cursorLine = 0; cursorColumn = 0; scrollOffset = 0; selectionStartLine = -1;
        } catch (IOException e) { e.printStackTrace(); }
    }
    /**
     * Does nothing with no open file. The lines are joined with "\n" and no trailing line break.
     * The confirmation goes through this.f_96541_.f_91074_ only when that field is non-null.
     */
    private void saveFile() {
        if (selectedFile.isEmpty()) return;
        try {
            if (SCRIPTS_PATH != null) Files.writeString(SCRIPTS_PATH.resolve(selectedFile), String.join("\n", lines));
            if (this.f_96541_.f_91074_ != null) this.f_96541_.f_91074_.m_5661_(Component.m_237113_("\u00a7a[Engine] \u0421\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u043e!"), true);
        } catch (IOException e) {
            e.printStackTrace();
            showNotification("\u00a7c\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0440\u0430\u0431\u043e\u0442\u0435 \u0441\u043e \u0441\u043a\u0440\u0438\u043f\u0442\u043e\u043c!", 0xFFFF5555);
        }
    }

    private void runScript(String name) {
        if (name == null || name.isEmpty()) return;
        // saveFile writes the open file, so the command sees the editor's current text. When
        // called from the context menu, name can be a different file from the open one.
        saveFile();
        if (this.f_96541_.f_91074_ != null) {
            // The command takes the script name without ".pec".
            this.f_96541_.f_91074_.f_108617_.m_246979_("prochercengine run-script " + name.replace(".pec", ""));
        }
    }

    private void deleteFile(String name) {
        try {
            if (SCRIPTS_PATH != null) {

                Files.delete(SCRIPTS_PATH.resolve(name));
                showNotification("\u00a7a\u0421\u043a\u0440\u0438\u043f\u0442 \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0443\u0434\u0430\u043b\u0435\u043d!", 0xFF55FF55);
            }

            // Deleting the open file also clears the editor. With selectedFile empty, a later
            // saveFile returns at once instead of writing the deleted name again.
            if (selectedFile.equals(name)) { selectedFile = ""; lines.clear(); lines.add(""); cursorLine = 0; cursorColumn = 0; scrollOffset = 0; selectionStartLine = -1; }
        } catch (IOException e) {
            e.printStackTrace();
            showNotification("\u00a7c\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u0438 \u0441\u043a\u0440\u0438\u043f\u0442\u0430!", 0xFFFF5555);
        }
    }

    private void startNamingFile(boolean renaming) {
        isNamingFile = true;
        isRenaming = renaming;
        // A rename starts from the current name without ".pec", and finishNamingFile adds it back.
        newFileName = renaming ? contextMenuTargetFile.replace(".pec", "") : "";
        updateUIState();
    }

    /**
     * An empty name or a cancel only closes the dialog. Otherwise ".pec" is added when missing
     * ("foo" becomes "foo.pec"). A rename moves contextMenuTargetFile to the new name, and a
     * create makes the file only if that name is absent. In both cases the resulting file is then
     * opened.
     */
    private void finishNamingFile(boolean save) {
        if (save && !newFileName.isEmpty()) {
            String name = newFileName.endsWith(".pec") ? newFileName : newFileName + ".pec";
            try {
                if (isRenaming) {

                    if (SCRIPTS_PATH != null) {
                        // Files.move without copy options throws when the target exists. The catch
                        // below then reports the error and leaves the file unchanged.
                        Files.move(SCRIPTS_PATH.resolve(contextMenuTargetFile), SCRIPTS_PATH.resolve(name));
                        showNotification("\u00a7a\u0421\u043a\u0440\u0438\u043f\u0442 \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u043f\u0435\u0440\u0435\u0438\u043c\u0435\u043d\u043e\u0432\u0430\u043d!", 0xFF55FF55);
                    }
                } else {

                    if (SCRIPTS_PATH != null && !Files.exists(SCRIPTS_PATH.resolve(name))) {
                        Files.createFile(SCRIPTS_PATH.resolve(name));
                        showNotification("\u00a7a\u0421\u043a\u0440\u0438\u043f\u0442 \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0441\u043e\u0437\u0434\u0430\u043d!", 0xFF55FF55);
                    }
                }
                loadFile(name);
            } catch (IOException e) {
                e.printStackTrace();
                showNotification("\u00a7c\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0440\u0430\u0431\u043e\u0442\u0435 \u0441\u043e \u0441\u043a\u0440\u0438\u043f\u0442\u043e\u043c!", 0xFFFF5555);
            }
        }
        isNamingFile = false;
        updateUIState();
    }

    private void showNotification(String msg, int color) {
        notifications.add(new Notification(msg, color));
        lastNotificationTime = System.currentTimeMillis();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // While the dialog is open every key is consumed. 257 confirms, 259 removes the name's
        // last character, and 256 closes the dialog without saving.
        if (isNamingFile) {
            if (keyCode == 257) finishNamingFile(true);
            else if (keyCode == 259 && !newFileName.isEmpty()) newFileName = newFileName.substring(0, newFileName.length() - 1);
            else if (keyCode == 256) { isNamingFile = false; updateUIState(); }

            return true;
        }

        // With Screen.m_96637_() true, key 83 saves and key 65 selects from (0,0) to the
        // end of the last line.
        if (Screen.m_96637_()) {
            if (keyCode == 83) { saveFile(); return true; }
            if (keyCode == 65) {

                selectionStartLine = 0; selectionStartCol = 0;
                cursorLine = lines.size() - 1; cursorColumn = lines.get(cursorLine).length();
                return true;
            }
        }

        // Replaces any selection, then splits the line at the cursor. For "abcd" at column 2, the
        // line keeps "ab", "cd" becomes the next line, and the cursor moves to its column 0.
        if (keyCode == 257) {
            if (hasSelection()) deleteSelection();
            String cur = lines.get(cursorLine);
            lines.set(cursorLine, cur.substring(0, cursorColumn));
            lines.add(++cursorLine, cur.substring(cursorColumn));
            cursorColumn = 0;
            return true;
        }

        // Removes only the selection if one exists. Otherwise it deletes the character before the
        // cursor. At column 0 it joins this line onto the previous one: "ab" + "cd" gives "abcd"
        // with the cursor at column 2.
        if (keyCode == 259) {
            if (hasSelection()) { deleteSelection(); return true; }

            if (cursorColumn > 0) {
                String cur = lines.get(cursorLine);
                lines.set(cursorLine, cur.substring(0, cursorColumn - 1) + cur.substring(cursorColumn));
                cursorColumn--;
            } else if (cursorLine > 0) {

                cursorColumn = lines.get(cursorLine - 1).length();
                lines.set(cursorLine - 1, lines.get(cursorLine - 1) + lines.get(cursorLine));
                lines.remove(cursorLine--);
            }

            return true;
        }

        if (keyCode == 257) {
            if (hasSelection()) deleteSelection();
            String cur = lines.get(cursorLine);
            lines.set(cursorLine, cur.substring(0, cursorColumn));
            lines.add(++cursorLine, cur.substring(cursorColumn));
            cursorColumn = 0;
            return true;
        }

        if (keyCode == 259) {
            if (hasSelection()) { deleteSelection(); return true; }
            if (cursorColumn > 0) {
                String cur = lines.get(cursorLine);
                lines.set(cursorLine, cur.substring(0, cursorColumn - 1) + cur.substring(cursorColumn));
                cursorColumn--;
            } else if (cursorLine > 0) {
                cursorColumn = lines.get(cursorLine - 1).length();
                lines.set(cursorLine - 1, lines.get(cursorLine - 1) + lines.get(cursorLine));
                lines.remove(cursorLine--);
            }

            return true;
        }

        // 265 and 264 move one line, clamping the column to the new line's length. 263 and 262
        // move one column and wrap to the neighbouring line's end or start. None of them clears
        // the anchor, so an active selection follows the cursor.
        if (keyCode == 265 && cursorLine > 0) { cursorLine--; cursorColumn = Math.min(cursorColumn, lines.get(cursorLine).length()); }
        if (keyCode == 264 && cursorLine < lines.size() - 1) { cursorLine++; cursorColumn = Math.min(cursorColumn, lines.get(cursorLine).length()); }
        if (keyCode == 263 && cursorColumn > 0) cursorColumn--;
        else if (keyCode == 263 && cursorLine > 0) { cursorLine--; cursorColumn = lines.get(cursorLine).length(); }
        if (keyCode == 262 && cursorColumn < lines.get(cursorLine).length()) cursorColumn++;
        else if (keyCode == 262 && cursorLine < lines.size() - 1) { cursorLine++; cursorColumn = 0; }

        // The movement keys fall through to the parent handler rather than returning here.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char chr, int modifiers) {
        // Only letters, digits, '_' and '-' go into the name. Other characters are dropped but
        // still consumed.
        if (isNamingFile) {
            if (Character.isLetterOrDigit(chr) || chr == '_' || chr == '-') newFileName += chr;
            return true;
        }
        // Typing replaces an active selection, then inserts the character at the cursor and moves
        // one column right.
        if (hasSelection()) deleteSelection();
        String cur = lines.get(cursorLine);
        lines.set(cursorLine, cur.substring(0, cursorColumn) + chr + cur.substring(cursorColumn));
        cursorColumn++;

        return true;
    }

    private String getSelectionText() { return ""; }
    /**
     * The limit of -1 keeps trailing empty parts, so text ending in "\n" still adds a new line.
     * Inserting "a\nb" into "xy" at column 1 gives "xa" and "by", with the cursor at column 1 of
     * the second line.
     */
    private void insertText(String t) {
        String[] parts = t.split("\\n", -1);

        for (int i = 0; i < parts.length; i++) {
            String cur = lines.get(cursorLine);
            lines.set(cursorLine, cur.substring(0, cursorColumn) + parts[i] + cur.substring(cursorColumn));
            cursorColumn += parts[i].length();

            if (i < parts.length - 1) {
                // ++cursorLine runs before the argument, so cursorLine - 1 is the line just
                // written. Its tail after the inserted part moves to the new line before the
                // original is cut.
                lines.add(++cursorLine, lines.get(cursorLine - 1).substring(cursorColumn));
                lines.set(cursorLine - 1, lines.get(cursorLine - 1).substring(0, cursorColumn));
                cursorColumn = 0;
            }
        }
    }

    /**
     * The lookaround split breaks before and after every non-word character and keeps it as its
     * own token, so "var x=10;" gives "var", " ", "x", "=", "10", ";". Each token gets one colour,
     * checked in order: keyword, number, leading or trailing quote, then white.
     */
    private Component highlightSyntax(String line) {
        MutableComponent text = Component.m_237119_(); String[] words = line.split("(?<=\\W)|(?=\\W)");

        for (String word : words) {
            if (word.matches("function|var|let|const|return|if|else|for|while")) text.m_7220_(Component.m_237113_(word).m_130940_(ChatFormatting.AQUA));
            else if (word.matches("\\d+")) text.m_7220_(Component.m_237113_(word).m_130940_(ChatFormatting.GOLD));
            else if (word.startsWith("\"") || word.endsWith("\"")) text.m_7220_(Component.m_237113_(word).m_130940_(ChatFormatting.GREEN));
            else text.m_7220_(Component.m_237113_(word).m_130940_(ChatFormatting.WHITE));
        }

        return text;
    }

    private void renderCustomContextMenu(GuiGraphics c) {
        // 20 px tall for the single create item, 50 px for the three file items.
        int h = contextMenuTargetFile.isEmpty() ? 20 : 50;
        c.m_280509_(contextMenuX, contextMenuY, contextMenuX + 95, contextMenuY + h, 0xFF3C3C3C);
        c.m_280637_(contextMenuX, contextMenuY, 95, h, 0xFF55FFFF);
        if (contextMenuTargetFile.isEmpty()) {

            c.m_280488_(this.f_96547_, "\u00a7a+ \u0421\u043e\u0437\u0434\u0430\u0442\u044c", contextMenuX + 5, contextMenuY + 6, 0xFFFFFF);

        } else {

            c.m_280488_(this.f_96547_, "\u00a7eRename", contextMenuX + 5, contextMenuY + 6, 0xFFFFFF);
            c.m_280488_(this.f_96547_, "\u00a7bRun", contextMenuX + 5, contextMenuY + 21, 0xFFFFFF);
            c.m_280488_(this.f_96547_, "\u00a7cDelete", contextMenuX + 5, contextMenuY + 36, 0xFFFFFF);
        }
    }

    /**
     * Dims the whole screen behind a centred 220×80 box. It shows the typed name followed by "_"
     * inside a black field at y + 25..y + 40.
     */
    private void renderNamingWindow(GuiGraphics c) {
        c.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);

        int x = this.f_96543_ / 2 - 110, y = this.f_96544_ / 2 - 40;

        c.m_280509_(x, y, x + 220, y + 80, 0xFF252525); c.m_280637_(x, y, 220, 80, 0xFF55FFFF);
        c.m_280488_(this.f_96547_, isRenaming ? "\u041f\u0435\u0440\u0435\u0438\u043c\u0435\u043d\u043e\u0432\u0430\u0442\u044c:" : "\u041d\u043e\u0432\u044b\u0439 \u0441\u043a\u0440\u0438\u043f\u0442:", x + 10, y + 10, 0xFFFFFF); c.m_280509_(x + 10, y + 25, x + 210, y + 40, 0xFF000000);
        c.m_280488_(this.f_96547_, newFileName + "_", x + 15, y + 29, 0xFF55FFFF);
    }

    @Override
    public boolean m_7043_() { return false; }
}
