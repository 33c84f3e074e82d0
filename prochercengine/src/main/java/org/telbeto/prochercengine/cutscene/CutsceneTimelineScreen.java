/*
 * Edits one cutscene timeline. The constructor loads it, and the draw pass paints a seconds ruler
 * with event markers and a playhead, plus a right panel with the event list and its delete
 * buttons, an editor for the selected event, add buttons and SAVE/close buttons. Every edit
 * changes the in-memory CutsceneTimeline, and only doSave writes it back, after committing the
 * open value field and parsing the duration field. The draw methods and the click handler m_6375_
 * each recompute the same pixel layout (header height 46, rows 22 apart, add buttons at height
 * minus 92), so a layout change must be made in both.
 */
package org.telbeto.prochercengine.cutscene;

import java.util.Comparator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Экран редактирования таймлайна катсцены.
 * Открывается командой: /prochercengine timeline {имя_файла}
 *
 * Слева — шкала времени с маркерами событий и «головой» воспроизведения.
 * Справа — список событий и редактор выбранного события.
 * Внизу справа — кнопки добавления нового события (команда / звук) и сохранения.
 */
public class CutsceneTimelineScreen extends Screen {

    // ── Геометрия ─────────────────────────────────────────────────────────
    private static final int RULER_Y     = 48;
    private static final int RULER_H     = 44;
    private static final int RIGHT_W     = 270;
    /**
     * The marker is centred on its event's x. drawRuler and the marker hit test in m_6375_ both
     * use this width, so changing it moves the drawn marker and its click area together.
     */
    private static final int MKR_W       = 12;
    private static final int MKR_H       = 22;

    // ── Цвета ─────────────────────────────────────────────────────────────
    private static final int BG          = 0xFF0D1117;
    private static final int PANEL       = 0xFF161B22;
    private static final int ACCENT      = 0xFF3B82F6;
    private static final int PINK        = 0xFFEC4899;
    /**
     * CMD_C and SFX_C match CutsceneEvent.typeColor and are used for the add buttons, so the
     * buttons match the markers they create.
     */
    private static final int CMD_C       = 0xFF16A34A;
    private static final int SFX_C       = 0xFF7C3AED;
    private static final int WHITE       = 0xFFFFFFFF;
    private static final int DIM         = 0xFF8B949E;
    private static final int GREEN       = 0xFF56D364;
    private static final int BORDER      = 0xFF30363D;
    private static final int RULER_BG    = 0xFF111827;
    private static final int TICK_C      = 0xFF374151;
    private static final int RED_H       = 0xFFDC2626;
    private static final int RED_D       = 0xFF7F1D1D;

    // ── Данные ────────────────────────────────────────────────────────────
    private final String              cadrName;
    private final CutsceneTimeline    tl;

    /**
     * This is a position in tl.events, not a reference, so every removal or sort must correct it.
     * Deleting a row, m_6348_ and addEvent each do this, and -1 means nothing is selected.
     */
    private int     selectedIdx    = -1;
    /**
     * Set when a marker is clicked and reset to -1 on every mouse release. While it is 0 or more,
     * m_7979_ moves that event.
     */
    private int     draggingIdx    = -1;
    private boolean draggingHead   = false;
    /**
     * The playhead time in seconds. addEvent places new events here.
     */
    private float   playhead       = 0f;
    /**
     * doSave sets this to 60 and each draw pass lowers it by one, so "✓ SAVED" shows for 60
     * frames.
     */
    private int     saveFeedback   = 0;   // счётчик кадров для «SAVED»

    // ── Виджеты редактора события ─────────────────────────────────────────
    private EditBox durationField;
    private EditBox valueField;
    /**
     * True while valueField is open for the selected event. The key handler and the click handler
     * then route input to the field, and drawRightPanel stops drawing the static copy of the
     * value.
     */
    private boolean valueActive = false;

    public CutsceneTimelineScreen(String cadrName) {
        super(Component.m_237113_("Timeline"));
        this.cadrName = cadrName;
        // Loading in the constructor means a missing timeline file opens an empty 10-second
        // timeline, and it is created on the first save.
        this.tl = CutsceneTimeline.load(cadrName);
    }

    @Override
    protected void m_7856_() {
        int rx = rulerX(), rw = rulerW();

        // Поле длительности (под шкалой)
        durationField = new EditBox(this.f_96547_, rx + 90, RULER_Y + RULER_H + 6, 60, 15, Component.m_237113_(""));
        durationField.m_94199_(8);
        // The field shows the duration as loaded. Edits to it reach tl.duration only when doSave
        // parses them, so the ruler keeps its old scale until then.
        durationField.m_94144_(String.valueOf(tl.duration));
        this.m_142416_(durationField);

        // Поле значения (будет перепозиционировано в drawRightPanel)
        valueField = new EditBox(this.f_96547_, this.f_96543_ - RIGHT_W + 4, 0, RIGHT_W - 12, 16, Component.m_237113_(""));
        valueField.m_94199_(256);
        // It starts closed. openValue passes true and closeValue passes false to this same call,
        // together with valueActive.
        valueField.m_94194_(false);
        this.m_142416_(valueField);
    }

    // ── Рендер ────────────────────────────────────────────────────────────
    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        int w = this.f_96543_, h = this.f_96544_;
        g.m_280509_(0, 0, w, h, BG);

        // ── Заголовок ─────────────────────────────────────────────────
        g.m_280509_(0, 0, w, 46, PANEL);
        // The header is 46 px high. drawRightPanel and m_6375_ hard-code the same 46 as hdr for
        // the list start, so these values must change together.
        g.m_280509_(0, 46, w, 47, BORDER);
        g.m_280056_(this.f_96547_, "TIMELINE  »  " + cadrName, 10, 8, WHITE, false);
        g.m_280056_(this.f_96547_,
            "/prochercengine timeline < file>  •  Del = удалить событие",
            10, 22, DIM, false);

        // Левый край правой панели
        g.m_280509_(this.f_96543_ - RIGHT_W - 1, 0, this.f_96543_ - RIGHT_W, h, BORDER);
        g.m_280509_(this.f_96543_ - RIGHT_W, 0, w, h, PANEL);

        // ── Шкала ─────────────────────────────────────────────────────
        drawRuler(g, mx, my);

        // ── Правая панель ─────────────────────────────────────────────
        drawRightPanel(g, mx, my, h);

        // ── Виджеты ───────────────────────────────────────────────────
        super.m_88315_(g, mx, my, delta);

        // ── Кнопки SAVE / CLOSE ───────────────────────────────────────
        drawBtn(g, mx, my, getSaveR(), saveFeedback > 0 ? "✓ SAVED" : "SAVE",
                saveFeedback > 0 ? GREEN : PINK);
        // The buttons are drawn after the widgets so nothing covers them.
        drawBtn(g, mx, my, getCloseR(), "×", 0xFF374151);

        // The count is lowered after drawing, so the first frame after a save already shows the
        // SAVED label.
        if (saveFeedback > 0) saveFeedback--;
    }

    // ── Шкала ─────────────────────────────────────────────────────────────
    private void drawRuler(GuiGraphics g, int mx, int my) {
        int rx = rulerX(), rw = rulerW(), ry = RULER_Y;
        g.m_280509_(rx, ry, rx + rw, ry + RULER_H, RULER_BG);
        drawBorder(g, rx, ry, rw, RULER_H, BORDER);

        // Тики каждые 1с
        float dur = Math.max(0.1f, tl.duration);
        // There is one tick per whole second including 0: a duration of 10.0 gives 11 ticks, and
        // 10.5 also gives 11, the last at 10/10.5 of the width. Every fifth tick is long and
        // labelled.
        int ticks = (int) dur + 1;
        for (int i = 0; i < ticks; i++) {
            int x = rx + (int)(i / dur * rw);
            boolean big = (i % 5 == 0);
            g.m_280509_(x, ry, x + 1, ry + (big ? RULER_H : RULER_H / 2), big ? DIM : TICK_C);
            if (big) g.m_280056_(this.f_96547_, i + "s", x + 2, ry + 2, DIM, false);
        }

        // Маркеры событий
        for (int i = 0; i < tl.events.size(); i++) {
            CutsceneEvent e = tl.events.get(i);
            // Centred on the event's time: with rw 510 and duration 10, an event at 5 s gives ex =
            // rx + 255 - 6.
            int ex = rx + (int)(e.timeSeconds / dur * rw) - MKR_W / 2;
            // The clamp keeps edge markers inside the ruler: an event at 0 s would start at rx - 6
            // and is moved to rx, and one at 10 s moves from rx + 504 to rx + 498.
            ex = Math.max(rx, Math.min(rx + rw - MKR_W, ex));
            int ey = ry + RULER_H / 2 - MKR_H / 2;   // центрируем по высоте шкалы
            int col = e.typeColor();
            boolean sel  = (i == selectedIdx);
            g.m_280509_(ex, ey, ex + MKR_W, ey + MKR_H, sel ? brighten(col) : col);
            if (sel) drawBorder(g, ex, ey, MKR_W, MKR_H, WHITE);

            // Таймлейн пометка снизу (иконка типа)
            g.m_280056_(this.f_96547_, e.typeLabel().substring(0,1),
                ex + 2, ey + MKR_H + 2, col, false);
        }

        // «Голова»
        int phx = rx + (int)(playhead / dur * rw);
        g.m_280509_(phx - 1, ry - 4, phx + 1, ry + RULER_H + 4, 0xFFEF4444);
        g.m_280056_(this.f_96547_, String.format("%.1fs", playhead),
            phx + 3, ry - 12, 0xFFEF4444, false);

        // Подпись «Duration:»
        g.m_280056_(this.f_96547_, "Длительность:", rx, ry + RULER_H + 6, DIM, false);
    }

    // ── Правая панель ─────────────────────────────────────────────────────
    private void drawRightPanel(GuiGraphics g, int mx, int my, int h) {
        // rx and rw here describe the right panel, not the ruler.
        int rx = this.f_96543_ - RIGHT_W + 4, rw = RIGHT_W - 8;
        int hdr = 46;

        g.m_280056_(this.f_96547_, "События (" + tl.events.size() + ")",
            rx, hdr + 4, WHITE, false);
        g.m_280509_(rx, hdr + 16, rx + rw, hdr + 17, BORDER);

        // ── Список событий ────────────────────────────────────────────
        int listY = hdr + 20;
        int rowH  = 20;
        for (int i = 0; i < tl.events.size(); i++) {
            CutsceneEvent e = tl.events.get(i);
            boolean sel   = (i == selectedIdx);
            boolean hov   = mx >= rx && mx < this.f_96543_ - 4 && my >= listY && my < listY + rowH;
            // A selected row is tinted by its type, and an unselected row lightens under the
            // mouse.
            g.m_280509_(rx, listY, this.f_96543_ - 4, listY + rowH,
                sel ? (e.type == CutsceneEvent.TYPE_SOUND ? 0xFF3B0F6B : 0xFF0A3A1A)
                    : (hov ? 0xFF1F2937 : PANEL));

            // Цветная плашка тип
            g.m_280509_(rx, listY + 4, rx + 28, listY + rowH - 4, e.typeColor());
            g.m_280056_(this.f_96547_, e.typeLabel(), rx + 2, listY + 5, WHITE, false);

            // Время
            g.m_280056_(this.f_96547_, String.format("%.1fs", e.timeSeconds),
                rx + 32, listY + 5, ACCENT, false);

            // Значение (обрезаем)
            String prev = e.value.length() > 18 ? e.value.substring(0, 17) + "…" : e.value;
            // prev cuts values over 18 characters to 17 plus an ellipsis. A 30-character command
            // shows as 18 glyphs, and the full text appears in the editor below.
            g.m_280056_(this.f_96547_, prev, rx + 68, listY + 5, sel ? WHITE : DIM, false);

            // Кнопка удаления
            boolean hovX = mx >= this.f_96543_ - 18 && mx < this.f_96543_ - 4
                        && my >= listY + 3 && my < listY + rowH - 3;
            // The × box sits inside the row's span. The click handler therefore tests it before
            // the row itself, so a click on it deletes the event instead of selecting it.
            g.m_280509_(this.f_96543_ - 18, listY + 3, this.f_96543_ - 4, listY + rowH - 3, hovX ? RED_H : RED_D);
            g.m_280056_(this.f_96547_, "×", this.f_96543_ - 16, listY + 5, WHITE, false);

            // Advance by the row height plus a 2 px gap.
            listY += rowH + 2;
        }

        // ── Редактор выбранного события ───────────────────────────────
        g.m_280509_(rx, listY + 4, rx + rw, listY + 5, BORDER);
        // The range check covers a selectedIdx left over after the list shrank.
        if (selectedIdx >= 0 && selectedIdx < tl.events.size()) {
            CutsceneEvent e = tl.events.get(selectedIdx);
            int dy = listY + 10;
            g.m_280056_(this.f_96547_, "Тип: " + e.typeLabel() + "  время: " +
                String.format("%.2f", e.timeSeconds) + "s", rx, dy, e.typeColor(), false);
            dy += 14;
            g.m_280056_(this.f_96547_, "Значение:", rx, dy, DIM, false);
            dy += 12;
            // The field follows the list length, 36 px below the last row. The click handler
            // computes the same vy to reopen editing.
            valueField.m_252865_(rx);
            valueField.m_253211_(dy);
            valueField.m_93674_(rw);
            dy += 22;
            // While the field is closed the raw value is drawn at the field's place (dy - 16, i.e.
            // field top plus 6), so the editor area is never empty.
            if (!valueActive) {
                // Показываем статическую копию, пока поле неактивно
                g.m_280056_(this.f_96547_, e.value, rx + 2, dy - 16, WHITE, false);
            }
            g.m_280056_(this.f_96547_,
                "клик = редактировать  Enter = ок", rx, dy, DIM, false);
        } else {
            g.m_280056_(this.f_96547_, "← кликните событие", rx, listY + 16, DIM, false);
        }

        // ── Кнопки добавления ─────────────────────────────────────────
        int ay = h - 92;
        // The add buttons sit at h - 92 and h - 66, above the SAVE row, and the click handler tests
        // the same ranges.
        drawAddBtn(g, mx, my, rx, ay, rw, "➕  Добавить Команду  (CMD)", CMD_C);
        // The second button runs from ay + 26 to ay + 46, the range the click handler tests for a
        // new sound event.
        drawAddBtn(g, mx, my, rx, ay + 26, rw, "➕  Добавить Звук  (SFX)", SFX_C);

        // ── Подпись кнопки сохранения ─────────────────────────────────
        g.m_280056_(this.f_96547_, "Сохранить:", rx, h - 46, DIM, false);
    }

    /**
     * Hover shows the colour brightened, and otherwise it is darkened with dim.
     */
    private void drawAddBtn(GuiGraphics g, int mx, int my, int x, int y, int w, String lbl, int c) {
        boolean hov = mx >= x && mx < x + w && my >= y && my < y + 20;
        g.m_280509_(x, y, x + w, y + 20, hov ? brighten(c) : dim(c));
        g.m_280056_(this.f_96547_, lbl, x + 6, y + 6, WHITE, false);
    }

    /**
     * r is {x, y, width, height}, the layout returned by getSaveR and getCloseR and read by hit.
     * The label is centred using its measured width lw.
     */
    private void drawBtn(GuiGraphics g, int mx, int my, int[] r, String lbl, int c) {
        boolean hov = mx >= r[0] && mx < r[0]+r[2] && my >= r[1] && my < r[1]+r[3];
        g.m_280509_(r[0], r[1], r[0]+r[2], r[1]+r[3], hov ? brighten(c) : c);
        drawBorder(g, r[0], r[1], r[2], r[3], BORDER);
        int lw = this.f_96547_.m_92895_(lbl);
        g.m_280056_(this.f_96547_, lbl, r[0]+(r[2]-lw)/2, r[1]+r[3]/2-4, WHITE, false);
    }

    /**
     * Four 1 px strips drawn inside the rectangle, so the border does not add to its size.
     */
    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int c) {
        g.m_280509_(x,y,x+w,y+1,c); g.m_280509_(x,y+h-1,x+w,y+h,c);
        g.m_280509_(x,y,x+1,y+h,c); g.m_280509_(x+w-1,y,x+w,y+h,c);
    }

    // ── Мышь ──────────────────────────────────────────────────────────────
    @Override
    public boolean m_6375_(double mdx, double mdy, int btn) {
        // Positions are truncated to whole pixels to match the integer geometry used for drawing.
        int mx = (int)mdx, my = (int)mdy;

        // Если поле значения активно и кликнули мимо — сохраняем
        if (valueActive && !valueField.m_5953_(mdx, mdy)) {
            // A click outside the open value field commits it and then falls through, so the same
            // click still reaches buttons, markers or rows. A click inside the field returns at
            // once to the default handler.
            commitValue();
        } else if (valueActive && valueField.m_5953_(mdx, mdy)) {
            return super.m_6375_(mdx, mdy, btn);
        }

        // SAVE
        int[] sr = getSaveR();
        int[] cr = getCloseR();
        // SAVE and close are checked first, so their boxes win over anything else at that spot.
        if (hit(mx,my,sr)) { doSave(); return true; }
        if (hit(mx,my,cr)) { this.m_7379_(); return true; }

        int rx = rulerX(), rw = rulerW();

        // Клик по шкале
        // Only left of the right panel, whose event list shares these rows.
        if (my >= RULER_Y && my < RULER_Y + RULER_H && mx < this.f_96543_ - RIGHT_W) {
            // The x position is converted to a time: with rulerX 10, rw 510 and duration 10, a
            // click at x 265 gives 255/510*10 = 5.0 s. Clicks left of the ruler clamp to 0.
            float time = clampTime((float)(mx - rx) / rw * tl.duration);
            // Проверяем маркер
            for (int i = 0; i < tl.events.size(); i++) {
                CutsceneEvent e = tl.events.get(i);
                // The marker x is computed as drawRuler does, with the same 0.1 duration floor.
                int ex = rx + (int)(e.timeSeconds / Math.max(0.1f,tl.duration)*rw) - MKR_W/2;
                // Clamped as drawRuler clamps it, so the hit area is the marker as drawn.
                ex = Math.max(rx, Math.min(rx + rw - MKR_W, ex));
                // Only x is tested, because the ruler band test above already limits y. The first
                // marker in list order wins where markers overlap, and markers take priority over
                // the playhead.
                if (mx >= ex && mx < ex + MKR_W) {
                    selectedIdx = i;
                    // Setting draggingIdx lets m_7979_ move this event until m_6348_ clears it.
                    draggingIdx = i;
                    openValue();
                    return true;
                }
            }
            // Перемещаем «голову»
            int phx = rx + (int)(playhead / Math.max(0.1f,tl.duration)*rw);
            // A click within 5 px of the playhead line starts dragging it. A click anywhere else
            // on the ruler jumps the playhead to that time.
            if (Math.abs(mx - phx) <= 5) { draggingHead = true; return true; }
            playhead = time;
            return true;
        }

        // Список событий
        int prx = this.f_96543_ - RIGHT_W + 4;
        int hdr = 46, listY = hdr + 20, rowH = 20;
        // This walks the rows with the same 66 start and 22 step as drawRightPanel.
        for (int i = 0; i < tl.events.size(); i++) {
            // Кнопка ×
            if (mx >= this.f_96543_ - 18 && mx < this.f_96543_ - 4
                    && my >= listY+3 && my < listY+rowH-3) {
                tl.events.remove(i);
                // Removing row i shifts later rows up, so a selection after it moves down by one:
                // if row 3 is selected and row 1 is deleted, the selection becomes row 2.
                if (selectedIdx == i) { selectedIdx = -1; closeValue(); }
                else if (selectedIdx > i) selectedIdx--;
                return true;
            }
            // Строка
            if (mx >= prx && mx < this.f_96543_ - 4 && my >= listY && my < listY+rowH) {
                selectedIdx = i;
                openValue();
                return true;
            }
            // When no row is hit, listY ends just below the last row, which the value-field check
            // further down relies on.
            listY += rowH + 2;
        }

        // Кнопки добавления
        int ay = this.f_96544_ - 92;
        // The ranges match drawAddBtn: ay to ay + 20 adds a command, and ay + 26 to ay + 46 adds a
        // sound.
        if (mx >= prx && mx < this.f_96543_-4) {
            if (my >= ay && my < ay+20)       { addEvent(CutsceneEvent.TYPE_COMMAND); return true; }
            if (my >= ay+26 && my < ay+46)    { addEvent(CutsceneEvent.TYPE_SOUND);   return true; }
        }

        // Поле значения — открыть редактирование при клике
        if (selectedIdx >= 0 && !valueActive) {
            // This gives the same 36 px offset below the list as drawRightPanel's dy for
            // valueField. With 3 events, listY is 132 and vy is 168.
            int vy = listY + 10 + 14 + 12;
            if (mx >= prx && mx < this.f_96543_-4 && my >= vy && my < vy+20) {
                openValue(); return true;
            }
        }

        // Anything not handled above, such as a click on the duration field, goes to the default
        // handling.
        return super.m_6375_(mdx, mdy, btn);
    }

    @Override
    public boolean m_7979_(double mdx, double mdy, int btn, double dx, double dy) {
        int mx = (int)mdx;
        int rx = rulerX(), rw = rulerW();
        // Only x is used, so a drag keeps working when the mouse leaves the ruler band, and time
        // is clamped to 0 through duration.
        float time = clampTime((float)(mx - rx) / rw * tl.duration);
        if (draggingIdx >= 0 && draggingIdx < tl.events.size()) {
            // The list is not re-sorted during the drag, so it can be out of time order until the
            // mouse is released.
            tl.events.get(draggingIdx).timeSeconds = time;
            return true;
        }
        if (draggingHead) { playhead = time; return true; }
        return super.m_7979_(mdx, mdy, btn, dx, dy);
    }

    @Override
    public boolean m_6348_(double mdx, double mdy, int btn) {
        if (draggingIdx >= 0) {
            // Выделение следует за перетащенным событием после сортировки
            CutsceneEvent dragged = draggingIdx < tl.events.size() ? tl.events.get(draggingIdx) : null;
            tl.events.sort(Comparator.comparingDouble(e -> e.timeSeconds));
            // CutsceneEvent defines no equals, so indexOf finds this exact object even when
            // another event has the same time and value.
            if (dragged != null) selectedIdx = tl.events.indexOf(dragged);
        }
        // Both drag modes end on any release, including releases that started no drag.
        draggingIdx = -1; draggingHead = false;
        return super.m_6348_(mdx, mdy, btn);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (valueActive) {
            // Enter commits and closes the field. Escape closes it without writing, and the typed
            // text is lost because openValue reloads from the event next time.
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { commitValue(); return true; }
            if (key == GLFW.GLFW_KEY_ESCAPE) { closeValue(); return true; }
            // Other keys go to the default handling while editing, so typing reaches the field and
            // not the Delete or Escape handling below.
            return super.m_7933_(key, scan, mods);
        }
        if (key == GLFW.GLFW_KEY_DELETE && selectedIdx >= 0 && !durationField.m_93696_()) {
            // The value field cannot be active here, because that case returned above.
            // While the duration field has focus, Delete goes to that field instead.
            tl.events.remove(selectedIdx);
            // The value field is already closed here, so clearing the index is enough.
            selectedIdx = -1;
            return true;
        }
        // Escape first closes an open value field, and only a second press while it is closed
        // closes the screen.
        if (key == GLFW.GLFW_KEY_ESCAPE) { this.m_7379_(); return true; }
        return super.m_7933_(key, scan, mods);
    }

    // ── Вспомогательные методы ────────────────────────────────────────────
    private void openValue() {
        // The range check makes a stale selection a no-op.
        if (selectedIdx < 0 || selectedIdx >= tl.events.size()) { return; }
        CutsceneEvent e = tl.events.get(selectedIdx);
        // The field is refilled from the event every time, dropping any text abandoned earlier.
        valueField.m_94144_(e.value);
        valueField.m_94194_(true);
        valueField.m_93692_(true);
        this.m_7522_(valueField);
        valueActive = true;
    }

    /**
     * The field is closed in every case, even when the selection is stale.
     */
    private void commitValue() {
        if (selectedIdx >= 0 && selectedIdx < tl.events.size()) {
            String v = valueField.m_94155_().trim();
            // Input is trimmed, and empty input keeps the old value, so clearing the field and
            // pressing Enter changes nothing.
            if (!v.isEmpty()) tl.events.get(selectedIdx).value = v;
        }
        closeValue();
    }

    private void closeValue() {
        valueField.m_94194_(false);
        valueActive = false;
    }

    /**
     * The new event starts at the playhead with a default value. After the stable sort it lands
     * after existing events with the same time, is selected by identity and opens for editing.
     */
    private void addEvent(int type) {
        String def = (type == CutsceneEvent.TYPE_SOUND)
                ? "minecraft:entity.player.levelup" : "/say Катсцена!";
        CutsceneEvent ev = new CutsceneEvent(type, playhead, def);
        tl.events.add(ev);
        tl.events.sort(Comparator.comparingDouble(e -> e.timeSeconds));
        selectedIdx = tl.events.indexOf(ev);
        openValue();
    }

    /**
     * The open edit is committed first so it is included in the save. Unparsable duration text
     * keeps the previous duration, and the file is written anyway.
     */
    private void doSave() {
        commitValue();
        try { tl.duration = Float.parseFloat(durationField.m_94155_().trim()); }
        catch (NumberFormatException ignored) {}
        tl.save(cadrName);
        saveFeedback = 60;
    }

    /**
     * The ruler runs from x 10 to width minus RIGHT_W minus 10. With a width of 800, rw is 510,
     * leaving a 10 px gap before the panel border.
     */
    private int rulerX() { return 10; }
    private int rulerW() { return this.f_96543_ - RIGHT_W - 20; }

    /**
     * SAVE is 80 by 20 at the panel's left plus 4, and its top is 28 px above the bottom edge.
     * Close sits 10 px to its right at plus 94.
     */
    private int[] getSaveR() {
        return new int[]{this.f_96543_ - RIGHT_W + 4, f_96544_ - 28, 80, 20};
    }
    private int[] getCloseR() {
        return new int[]{this.f_96543_ - RIGHT_W + 94, f_96544_ - 28, 28, 20};
    }

    /**
     * The right and bottom edges are excluded, as in the other hit tests in this class.
     */
    private boolean hit(int mx, int my, int[] r) {
        return mx >= r[0] && mx < r[0]+r[2] && my >= r[1] && my < r[1]+r[3];
    }

    /**
     * Keeps dragged and clicked times from 0 to duration, not the 0.1 floor the drawing uses.
     */
    private float clampTime(float t) {
        return Math.max(0f, Math.min(tl.duration, t));
    }

    /**
     * Adds 30 to each RGB channel, capped at 255, and keeps alpha. For example 0xFF16A34A becomes
     * 0xFF34C168.
     */
    private int brighten(int c) {
        return (c & 0xFF000000)
            | (Math.min(255, ((c>>16)&0xFF)+30)<<16)
            | (Math.min(255, ((c>>8)&0xFF)+30)<<8)
            | Math.min(255, (c&0xFF)+30);
    }
    /**
     * Subtracts 30 from each RGB channel, floored at 0, and keeps alpha. For example 0xFF16A34A
     * becomes 0xFF00852C.
     */
    private int dim(int c) {
        return (c & 0xFF000000)
            | (Math.max(0, ((c>>16)&0xFF)-30)<<16)
            | (Math.max(0, ((c>>8)&0xFF)-30)<<8)
            | Math.max(0, (c&0xFF)-30);
    }

    @Override public boolean m_7043_() { return false; }
}
