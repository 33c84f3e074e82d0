/*
 * An in-game script editor screen. A sidebar lists the .pec files in ProchercEngine.SCRIPTS_DIR, a
 * toolbar holds save and run buttons, and a code area shows line numbers, coloured text, a
 * blinking cursor and a selection. The text lives in `lines`, with cursor, scroll and
 * selection-anchor fields beside it; the mouse and key handlers change that state, and the render
 * method redraws it every frame. A right-click menu and a file-naming dialog are overlays driven
 * by two flags, and updateUIState must run after either flag changes. Files are read and written
 * only on demand, and running a script first saves the open file and then sends a command.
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

public class EditorScreen extends Screen {
    private static final Path SCRIPTS_PATH = ProchercEngine.SCRIPTS_DIR;
    /**
     * One string per text line. Every edit shown here leaves at least one entry, which lets
     * lines.get(cursorLine) run without a size check.
     */
    private final List<String> lines = new ArrayList<>();

    /**
     * An empty string means no file is open: saveFile and runScript return early, and the sidebar
     * highlights nothing.
     */
    private String selectedFile = "";

    private int cursorLine = 0;
    private int cursorColumn = 0;
    private int scrollOffset = 0;
    private int maxVisibleLines = 0;

    /**
     * Selection anchor, with the cursor as the other end in either order; -1 in selectionStartLine
     * means no selection, and only the line field is tested.
     */
    private int selectionStartLine = -1;
    private int selectionStartCol = -1;

    private boolean isSelecting = false;

    private static final int SIDEBAR_WIDTH = 110;
    private static final int TOOLBAR_HEIGHT = 30;
    private static final int LINE_HEIGHT = 12;
    private static final int BG_COLOR = 0xFF1E1E1E;
    private static final int SIDEBAR_BG = 0xFF2D2D2D;

    /**
     * While true, the dialog takes all typed characters and keys; isRenaming then chooses between
     * moving contextMenuTargetFile and creating a new file.
     */
    private boolean isNamingFile = false;
    private boolean isRenaming = false;
    private String newFileName = "";

    private boolean showContextMenu = false;
    private int contextMenuX, contextMenuY;
    /**
     * Set on right-click to the file under the mouse, or empty when the click hit blank sidebar
     * space, which switches the menu to its single create entry.
     */
    private String contextMenuTargetFile = "";

    private Button saveNameBtn, cancelNameBtn;
    private final List<Button> mainButtons = new ArrayList<>();

    public EditorScreen() {
        super(Component.m_237113_("Procherc Editor"));
        if (lines.isEmpty()) lines.add("");
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();
        // Cleared before refilling so that a second run does not leave old buttons in the list
        // that updateUIState toggles.
        mainButtons.clear();

        mainButtons.add(this.m_142416_(Button.m_253074_(Component.m_237113_("💾 Сохранить"), b -> saveFile())
                .m_252987_(115, 5, 80, 20).m_253136_()));

        mainButtons.add(this.m_142416_(Button.m_253074_(Component.m_237113_("▶ Запуск"), b -> runScript(selectedFile))
                .m_252987_(200, 5, 70, 20).m_253136_()));

        // Placed from the screen centre so both buttons fall inside the dialog box drawn by
        // renderNamingWindow: the box top is at height/2 - 40, so buttons at height/2 + 15 sit 55
        // px down and end at 75 of its 80 px.
        saveNameBtn = this.m_142416_(Button.m_253074_(Component.m_237113_("Ок"), b -> finishNamingFile(true))
                .m_252987_(this.f_96543_ / 2 - 105, this.f_96544_ / 2 + 15, 100, 20).m_253136_());
        cancelNameBtn = this.m_142416_(Button.m_253074_(Component.m_237113_("Отмена"), b -> finishNamingFile(false))
                .m_252987_(this.f_96543_ / 2 + 5, this.f_96544_ / 2 + 15, 100, 20).m_253136_());

        updateUIState();
    }

    /**
     * Must run after every change to isNamingFile or showContextMenu, and only once saveNameBtn
     * and cancelNameBtn exist. Toolbar buttons get f_93623_ cleared while either overlay is
     * open; OK/Cancel have f_93624_ set only while naming.
     */
    private void updateUIState() {
        boolean modalOpen = isNamingFile || showContextMenu;
        for (Button b : mainButtons) b.f_93623_ = !modalOpen;
        saveNameBtn.f_93624_ = isNamingFile;
        cancelNameBtn.f_93624_ = isNamingFile;
    }

    @Override
    public void m_88315_(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Recomputed every frame so the scroll limit follows the screen height; a height of 250
        // gives (250 - 30 - 10) / 12 = 17 lines.
        this.maxVisibleLines = (this.f_96544_ - TOOLBAR_HEIGHT - 10) / LINE_HEIGHT;
        this.m_280273_(context);
        context.m_280509_(0, 0, this.f_96543_, this.f_96544_, BG_COLOR);
        context.m_280509_(0, 0, SIDEBAR_WIDTH, this.f_96544_, SIDEBAR_BG);
        context.m_280056_(this.f_96547_, "§6SCRIPTS", 10, 10, 0xFFFFFFFF, false);

        // The folder is listed again each frame, and m_6375_ uses the same filter, so click rows
        // line up with drawn rows (first at y 35, then every 15 px) as long as listFiles keeps its
        // order.
        File[] files = SCRIPTS_PATH.toFile().listFiles((dir, name) -> name.endsWith(".pec"));
        if (files != null) {
            int y = 35;
            for (File f : files) {
                int color = f.getName().equals(this.selectedFile) ? 0xFF55FFFF : 0xFFFFFFFF;
                context.m_280056_(this.f_96547_, "📄 " + f.getName(), 10, y, color, false);
                y += 15;
            }
        }

        context.m_280509_(SIDEBAR_WIDTH, 0, this.f_96543_, TOOLBAR_HEIGHT, 0xFF333333);
        if (!selectedFile.isEmpty()) {
            context.m_280056_(this.f_96547_, "Файл: §a" + selectedFile, 280, 11, 0xFFFFFFFF, false);
        }

        int gutterWidth = 30;
        int codeStartX = SIDEBAR_WIDTH + gutterWidth + 5;
        context.m_280509_(SIDEBAR_WIDTH, TOOLBAR_HEIGHT, SIDEBAR_WIDTH + gutterWidth, this.f_96544_, 0xFF252526);

        // Only lines from scrollOffset up to the smaller of scrollOffset + maxVisibleLines and the
        // line count are drawn, so short files stop early.
        for (int i = scrollOffset; i < Math.min(scrollOffset + maxVisibleLines, lines.size()); i++) {
            int y = TOOLBAR_HEIGHT + 5 + (i - scrollOffset) * LINE_HEIGHT;

            // The highlight is filled before the text so the characters stay readable on top of
            // it.
            if (hasSelection() && isLineInSelection(i)) {
                renderLineSelection(context, i, y, codeStartX);
            }

            context.m_280056_(this.f_96547_, String.valueOf(i + 1), SIDEBAR_WIDTH + 5, y, 0xFF858585, false);

            context.m_280614_(this.f_96547_, highlightSyntax(lines.get(i)), codeStartX, y, 0xFFFFFFFF, false);

            // Integer division by 500 flips the parity every half second, so the cursor shows for
            // 500 ms and hides for 500 ms; it is hidden under the naming dialog.
            if (i == cursorLine && (System.currentTimeMillis() / 500) % 2 == 0 && !isNamingFile) {
                // The x position is the pixel width of the text before the cursor, and the column
                // is clamped to the line length.
                int cursorX = codeStartX + this.f_96547_.m_92895_(lines.get(i).substring(0, Math.min(cursorColumn, lines.get(i).length())));
                context.m_280509_(cursorX, y - 1, cursorX + 1, y + 10, 0xFFFFFFFF);
            }
        }

        super.m_88315_(context, mouseX, mouseY, delta);
        if (showContextMenu) renderCustomContextMenu(context);
        if (isNamingFile) renderNamingWindow(context);
        // The dialog box covers the widgets, so its own OK and Cancel buttons are drawn on top.
        if (isNamingFile) { saveNameBtn.m_88315_(context, mouseX, mouseY, delta); cancelNameBtn.m_88315_(context, mouseX, mouseY, delta); }
    }

    private boolean hasSelection() {
        return selectionStartLine != -1;
    }

    private boolean isLineInSelection(int line) {
        // Anchor and cursor can come in either order, so the range runs from the smaller line to
        // the larger.
        int min = Math.min(selectionStartLine, cursorLine);
        int max = Math.max(selectionStartLine, cursorLine);
        return line >= min && line <= max;
    }

    private void renderLineSelection(GuiGraphics context, int line, int y, int xStart) {
        int start = 0;
        int end = lines.get(line).length();

        if (line == selectionStartLine && line == cursorLine) {
            start = Math.min(selectionStartCol, cursorColumn);
            end = Math.max(selectionStartCol, cursorColumn);
        } else if (line == selectionStartLine) {
            if (line < cursorLine) start = selectionStartCol; else end = selectionStartCol;
        } else if (line == cursorLine) {
            if (line < selectionStartLine) start = cursorColumn; else end = cursorColumn;
        }

        int x1 = xStart + this.f_96547_.m_92895_(lines.get(line).substring(0, start));
        int x2 = xStart + this.f_96547_.m_92895_(lines.get(line).substring(0, end));
        context.m_280509_(x1, y - 1, x2, y + 10, 0x6655FFFF);
    }

    private void deleteSelection() {
        if (!hasSelection()) return;

        // For anchor (0,1) and cursor (2,2) over "abc","def","ghi", the merged line is "a" + "i";
        // the three lines are replaced by "ai" and the cursor lands at (0,1).
        int minL = Math.min(selectionStartLine, cursorLine);
        int maxL = Math.max(selectionStartLine, cursorLine);
        int minC = (minL == selectionStartLine) ? selectionStartCol : cursorColumn;
        int maxC = (maxL == selectionStartLine) ? selectionStartCol : cursorColumn;

        if (minL == maxL) {
            // On one line both ternaries pick the anchor column, so the cursor column is taken
            // here and the two are swapped into order.
            maxC = cursorColumn;
            if (minC > maxC) { int t = minC; minC = maxC; maxC = t; }
            lines.set(minL, lines.get(minL).substring(0, minC) + lines.get(minL).substring(maxC));
        } else {
            String newL = lines.get(minL).substring(0, minC) + lines.get(maxL).substring(maxC);
            // Each remove at minL shifts the next line down, so maxL - minL + 1 removals clear the
            // whole range before the merged line goes back in.
            for (int i = 0; i <= maxL - minL; i++) lines.remove(minL);
            lines.add(minL, newL);
        }
        cursorLine = minL;
        cursorColumn = minC;
        selectionStartLine = -1;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While the dialog is open, clicks go only to the superclass, so only its OK and Cancel
        // buttons react.
        if (isNamingFile) return super.m_6375_(mouseX, mouseY, button);

        if (showContextMenu) {
            // The hit bands at relY 5–15, 20–30 and 35–45 match the rows that
            // renderCustomContextMenu draws at offsets 6, 21 and 36, across its 95 px width.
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
            // Any click while the menu is open closes it and is consumed, including clicks outside
            // the menu.
            showContextMenu = false;
            updateUIState();
            return true;
        }

        if (mouseX < SIDEBAR_WIDTH) {
            File[] files = SCRIPTS_PATH.toFile().listFiles((dir, name) -> name.endsWith(".pec"));
            // floorDiv keeps clicks above the first row negative: mouseY 30 gives -1, where plain
            // division would give 0 and select the first file. mouseY 52 gives 1, the second file.
            int index = Math.floorDiv((int)mouseY - 35, 15);
            if (button == 1) {
                contextMenuX = (int)mouseX; contextMenuY = (int)mouseY;
                contextMenuTargetFile = (files != null && index >= 0 && index < files.length) ? files[index].getName() : "";
                showContextMenu = true;
                updateUIState();
                return true;
            } else if (button == 0 && files != null && index >= 0 && index < files.length) {
                loadFile(files[index].getName());
                return true;
            }
        }

        if (button == 0 && mouseX > SIDEBAR_WIDTH && mouseY > TOOLBAR_HEIGHT) {
            // When m_96638_ is true, an existing anchor is kept, or the old cursor becomes the
            // anchor, so the click extends the selection; otherwise the selection is dropped.
            if (Screen.m_96638_()) {
                if (!hasSelection()) {
                    selectionStartLine = cursorLine;
                    selectionStartCol = cursorColumn;
                }
            } else {
                selectionStartLine = -1;
            }

            setCursorFromMouse(mouseX, mouseY);
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    private void setCursorFromMouse(double mouseX, double mouseY) {
        // The row under the mouse plus scrollOffset is clamped to a real line, so clicks below the
        // text land on the last line.
        int lineIdx = (int)((mouseY - (TOOLBAR_HEIGHT + 5)) / LINE_HEIGHT) + scrollOffset;
        cursorLine = Math.max(0, Math.min(lineIdx, lines.size() - 1));

        String line = lines.get(cursorLine);
        int xStart = SIDEBAR_WIDTH + 35;
        int relativeX = (int)(mouseX - xStart);

        int bestCol = 0;
        // The result is the longest prefix whose width fits left of the click; a click left of the
        // text start (145 px, equal to codeStartX) gives column 0.
        for (int i = 0; i <= line.length(); i++) {
            if (this.f_96547_.m_92895_(line.substring(0, i)) <= relativeX) {
                bestCol = i;
            } else break;
        }
        cursorColumn = bestCol;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        // Scrolling stops at the top, and at the bottom once the last line is visible: 40 lines
        // with 17 visible allow offsets up to 23. The event is always consumed.
        if (amount > 0 && scrollOffset > 0) scrollOffset--;
        else if (amount < 0 && scrollOffset < lines.size() - maxVisibleLines) scrollOffset++;
        return true;
    }

    private void loadFile(String name) {
        try {
            // Read first, so a failed read leaves the open file and its text as they were.
            List<String> read = Files.readAllLines(SCRIPTS_PATH.resolve(name));
            this.selectedFile = name;
            lines.clear();
            lines.addAll(read);
            // An empty file still gets one empty line, keeping the buffer non-empty.
            if (lines.isEmpty()) lines.add("");
            cursorLine = 0; cursorColumn = 0; scrollOffset = 0;
            selectionStartLine = -1;
        } catch (IOException e) { e.printStackTrace(); }
    }

    private void saveFile() {
        if (selectedFile.isEmpty()) return;
        try {
            // Lines are joined with "\n" only, so no trailing newline is written; the confirmation
            // is sent through f_91074_ only when that field is non-null.
            Files.writeString(SCRIPTS_PATH.resolve(selectedFile), String.join("\n", lines));
            if (this.f_96541_.f_91074_ != null)
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("§a[Engine] Сохранено!"), true);
        } catch (IOException e) { e.printStackTrace(); }
    }

    private void runScript(String name) {
        if (name == null || name.isEmpty()) return;
        // The open file is written first so the command sees the current text; from the context
        // menu, that file may differ from name.
        saveFile();
        if (this.f_96541_.f_91074_ != null) {
            // The name is passed without ".pec": "demo.pec" is sent as "prochercengine run-script
            // demo".
            this.f_96541_.f_91074_.f_108617_.m_246979_("prochercengine run-script " + name.replace(".pec", ""));
        }
    }

    private void deleteFile(String name) {
        try {
            Files.delete(SCRIPTS_PATH.resolve(name));
            // Deleting the open file also resets the buffer and clears selectedFile, so a later
            // save cannot write the deleted name back.
            if (selectedFile.equals(name)) { selectedFile = ""; lines.clear(); lines.add(""); cursorLine = 0; cursorColumn = 0; scrollOffset = 0; selectionStartLine = -1; }
        } catch (IOException e) { e.printStackTrace(); }
    }

    private void startNamingFile(boolean renaming) {
        this.isNamingFile = true; this.isRenaming = renaming;
        // Seeds the field with the current name minus ".pec" so the user edits rather than retypes
        // it.
        this.newFileName = renaming ? contextMenuTargetFile.replace(".pec", "") : "";
        updateUIState();
    }

    private void finishNamingFile(boolean save) {
        if (save && !newFileName.isEmpty()) {
            // The typed name cannot contain '.', so ".pec" is normally appended: "demo" becomes
            // "demo.pec".
            String name = newFileName.endsWith(".pec") ? newFileName : newFileName + ".pec";
            try {
                // A rename moves the target file; a create skips existing files, so an existing
                // name is opened rather than emptied. On IOException the dialog still closes.
                if (isRenaming) Files.move(SCRIPTS_PATH.resolve(contextMenuTargetFile), SCRIPTS_PATH.resolve(name));
                else if (!Files.exists(SCRIPTS_PATH.resolve(name))) Files.createFile(SCRIPTS_PATH.resolve(name));
                loadFile(name);
            } catch (IOException e) { e.printStackTrace(); }
        }
        isNamingFile = false;
        updateUIState();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (isNamingFile) {
            // While naming, 257 confirms, 259 removes the last character, 256 closes without
            // saving, and every key is consumed.
            if (keyCode == 257) finishNamingFile(true);
            else if (keyCode == 259 && !newFileName.isEmpty()) newFileName = newFileName.substring(0, newFileName.length() - 1);
            else if (keyCode == 256) { isNamingFile = false; updateUIState(); }
            return true;
        }

        if (Screen.m_96637_()) {
            if (keyCode == 83) { saveFile(); return true; }
            if (keyCode == 65) {
                // With m_96637_ true, 65 puts the anchor at (0,0) and the cursor at the end of the
                // last line, so the whole buffer is selected.
                selectionStartLine = 0; selectionStartCol = 0;
                cursorLine = lines.size() - 1;
                cursorColumn = lines.get(cursorLine).length();
                return true;
            }
        }

        // 257 splits the line at the cursor: "abcd" at column 2 becomes "ab" and "cd", with the
        // cursor at the start of the new line.
        if (keyCode == 257 && !hasSelection()) {
            String cur = lines.get(cursorLine);
            lines.set(cursorLine, cur.substring(0, cursorColumn));
            lines.add(++cursorLine, cur.substring(cursorColumn));
            cursorColumn = 0;
            return true;
        } else if (keyCode == 259 && !hasSelection()) {
            // At column 0, the line is appended to the one above and removed, and the cursor goes
            // to the old end of that line; at (0,0) nothing changes.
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
        } else if (keyCode == 259) { // BACKSPACE
            if (hasSelection()) {
                deleteSelection();
                return true;
            }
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

        // 265 and 264 move one line up or down and clamp the column to the new line's length.
        if (keyCode == 265 && cursorLine > 0) {
            cursorLine--;
            cursorColumn = Math.min(cursorColumn, lines.get(cursorLine).length());
        }
        if (keyCode == 264 && cursorLine < lines.size() - 1) {
            cursorLine++;
            cursorColumn = Math.min(cursorColumn, lines.get(cursorLine).length());
        }
        // 263 and 262 move one column and wrap to the end of the previous line or the start of the
        // next at the line edges.
        if (keyCode == 263 && cursorColumn > 0) cursorColumn--;
        else if (keyCode == 263 && cursorLine > 0) { cursorLine--; cursorColumn = lines.get(cursorLine).length(); }
        if (keyCode == 262 && cursorColumn < lines.get(cursorLine).length()) cursorColumn++;
        else if (keyCode == 262 && cursorLine < lines.size() - 1) { cursorLine++; cursorColumn = 0; }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char chr, int modifiers) {
        if (isNamingFile) {
            // Only letters, digits, '_' and '-' are accepted, so a '.' can never be typed;
            // finishNamingFile appends the ".pec".
            if (Character.isLetterOrDigit(chr) || chr == '_' || chr == '-') newFileName += chr;
            return true;
        }
        // A typed character first replaces any selection, then is inserted at the cursor.
        if (hasSelection()) deleteSelection();
        String cur = lines.get(cursorLine);
        lines.set(cursorLine, cur.substring(0, cursorColumn) + chr + cur.substring(cursorColumn));
        cursorColumn++;
        return true;
    }

    private String getSelectionText() {
        return "";
    }

    private void insertText(String text) {
        // The -1 limit keeps trailing empty parts. Inserting "a\nb" into "xy" at column 1 gives
        // "xa" and "by", with the cursor at (1,1).
        String[] parts = text.split("\\n", -1);
        for (int i = 0; i < parts.length; i++) {
            String cur = lines.get(cursorLine);
            lines.set(cursorLine, cur.substring(0, cursorColumn) + parts[i] + cur.substring(cursorColumn));
            cursorColumn += parts[i].length();
            if (i < parts.length - 1) {
                lines.add(++cursorLine, lines.get(cursorLine - 1).substring(cursorColumn));
                lines.set(cursorLine - 1, lines.get(cursorLine - 1).substring(0, cursorColumn));
                cursorColumn = 0;
            }
        }
    }

    private Component highlightSyntax(String line) {
        MutableComponent text = Component.m_237119_();
        // The lookaround split cuts before and after each non-word character and keeps it as its
        // own token: "x=10;" becomes "x", "=", "10", ";".
        String[] words = line.split("(?<=\\W)|(?=\\W)");

        for (String word : words) {
            // The checks run in order, so keywords win over numbers and quotes, and anything else
            // is white.
            if (word.matches("function|var|let|const|return|if|else|for|while")) {
                text.m_7220_(Component.m_237113_(word).m_130940_(ChatFormatting.AQUA));
            } else if (word.matches("\\d+")) {
                text.m_7220_(Component.m_237113_(word).m_130940_(ChatFormatting.GOLD));
            } else if (word.startsWith("\"") || word.endsWith("\"")) {
                text.m_7220_(Component.m_237113_(word).m_130940_(ChatFormatting.GREEN));
            } else {
                text.m_7220_(Component.m_237113_(word).m_130940_(ChatFormatting.WHITE));
            }
        }
        return text;
    }

    private void renderCustomContextMenu(GuiGraphics context) {
        // The height fits one row (20 px) for blank space, or three rows (50 px) for a file; it
        // must stay in line with the hit bands in m_6375_.
        int h = contextMenuTargetFile.isEmpty() ? 20 : 50;

        context.m_280509_(contextMenuX, contextMenuY, contextMenuX + 95, contextMenuY + h, 0xFF3C3C3C);

        context.m_280637_(contextMenuX, contextMenuY, 95, h, 0xFF55FFFF);

        if (contextMenuTargetFile.isEmpty()) {
            context.m_280056_(this.f_96547_, "§a+ Создать", contextMenuX + 5, contextMenuY + 6, 0xFFFFFFFF, false);
        } else {
            context.m_280056_(this.f_96547_, "§eRename", contextMenuX + 5, contextMenuY + 6, 0xFFFFFFFF, false);
            context.m_280056_(this.f_96547_, "§bRun", contextMenuX + 5, contextMenuY + 21, 0xFFFFFFFF, false);
            context.m_280056_(this.f_96547_, "§cDelete", contextMenuX + 5, contextMenuY + 36, 0xFFFFFFFF, false);
        }
    }

    private void renderNamingWindow(GuiGraphics context) {
        // The whole screen is dimmed first, then a 220×80 box is centred on it.
        context.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);

        int x = this.f_96543_ / 2 - 110;
        int y = this.f_96544_ / 2 - 40;

        context.m_280509_(x, y, x + 220, y + 80, 0xFF252525);
        context.m_280637_(x, y, 220, 80, 0xFF55FFFF);

        context.m_280056_(this.f_96547_, isRenaming ? "Переименовать:" : "Новый скрипт:", x + 10, y + 10, 0xFFFFFFFF, false);

        context.m_280509_(x + 10, y + 25, x + 210, y + 40, 0xFF000000);
        // The trailing "_" acts as a caret after the typed name.
        context.m_280056_(this.f_96547_, newFileName + "_", x + 15, y + 29, 0xFF55FFFF, false);
    }

    @Override
    public boolean m_7043_() { return false; }
}
