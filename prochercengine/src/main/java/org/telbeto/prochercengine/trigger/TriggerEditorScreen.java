/*
 * Edits, in an in-game screen, the scripts, commands and sounds bound to each TriggerType, and
 * writes them back to TriggerConfig. The constructor copies the config into the working map, and
 * every later edit changes only that map until doSave pushes each trigger's lists and both block
 * filters to the config and calls save. The left panel draws triggers by category from the
 * rectangles buildRects stores, and the right panel draws the selected trigger's actions as chips
 * with delete buttons and an add button. Drawing and the click handler each recompute the same
 * action-row geometry. The context menu, script dropdown and inline EditBox are overlays whose
 * flags decide which widgets updateVis shows and which clicks get through.
 */
package org.telbeto.prochercengine.trigger;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.telbeto.prochercengine.ProchercEngine;
import org.lwjgl.glfw.GLFW;

/**
 * - Действия CMD/SFX редактируются inline через накладной EditBox
 * - Дропдаун выбора скрипта с текстовым поиском
 */
public class TriggerEditorScreen extends Screen {

    /**
     * Width of the left panel; the right panel starts 4 px past it, and the context menu is also
     * 240 px wide, so openCtx clamps its position with this value.
     */
    private static final int PANEL_W = 240;
    private static final int NODE_H  = 22;
    private static final int NODE_GAP = 2;
    /**
     * Side margin of a node inside the left panel, so every node is 240-16=224 px wide.
     */
    private static final int NODE_MX = 8;
    private static final int CAT_H   = 18;

    /**
     * Colors are ARGB ints with alpha 0xFF, so fills are opaque; brighten keeps the alpha byte
     * unchanged.
     */
    private static final int BG      = 0xFF0D1117;
    private static final int PANEL   = 0xFF161B22;
    private static final int NODE    = 0xFF1F2937;
    private static final int NODE_SEL= 0xFF1D4ED8;
    private static final int NODE_HOV= 0xFF273548;
    private static final int ACCENT  = 0xFF3B82F6;
    private static final int PINK    = 0xFFEC4899;
    private static final int GREEN_A = 0xFF16A34A;
    private static final int PURPLE_A= 0xFF7C3AED;
    private static final int WHITE   = 0xFFFFFFFF;
    private static final int DIM     = 0xFF8B949E;
    private static final int GREEN   = 0xFF56D364;
    private static final int BORDER  = 0xFF30363D;
    private static final int CAT_BG  = 0xFF111827;
    private static final int RED_H   = 0xFFDC2626;
    private static final int RED_D   = 0xFF7F1D1D;

    // ── Типы действий ────────────────────────────────────────────
    static final int ACT_SCRIPT = 0, ACT_COMMAND = 1, ACT_SOUND = 2;

    /**
     * One row of a trigger's action list: type is ACT_SCRIPT, ACT_COMMAND or ACT_SOUND, which is
     * also the index of its context-menu entry, and value is the script name, command text or
     * sound id that commitInline overwrites in place.
     */
    static class Action {
        int    type;
        String value;
        Action(int t, String v) { type = t; value = v; }
    }

    /**
     * Stays null until a node is clicked; while it is null, the right panel shows only a hint and
     * onAddType does nothing.
     */
    private TriggerType selectedTrigger = null;
    /**
     * Filled in enum order by the constructor; doSave splits each list by type back into the
     * config.
     */
    private final Map<TriggerType, List<Action>> working = new LinkedHashMap<>();
    /**
     * Rectangles stored as {x, y, width, height}, rebuilt by buildRects whenever leftScroll
     * changes.
     */
    private final Map<TriggerType, int[]> nodeRects = new LinkedHashMap<>();
    private final Map<String, int[]>      catRects  = new LinkedHashMap<>();

    /**
     * Script names without the .pec suffix, read by loadScripts when the widgets are built.
     */
    private List<String> allScripts = new ArrayList<>();

    // Контекстное меню
    private boolean ctxOpen = false;
    /**
     * Top-left corner of the context menu after openCtx has clamped it.
     */
    private int ctxX, ctxY;

    // Дропдаун поиска скрипта
    private boolean dropOpen = false;
    /**
     * Index in filtered() of the first visible dropdown row, kept between 0 and size-7 by the
     * scroll handler.
     */
    private int dropScroll = 0;
    private String dropFilter = "";
    private static final int DROP_VIS = 7, DROP_ITEM = 16;

    /**
     * Vertical offsets that never go above 0; the content is drawn that many pixels higher.
     */
    private int rightScroll = 0;
    private int leftScroll = 0;
    /**
     * Frames left to show the saved label; doSave sets it to 60 and each render call lowers it by
     * one.
     */
    private int saveFeedback = 0;

    // Виджеты
    private EditBox breakField, placeField, filterField;

    // Inline editor для действий
    private EditBox  inlineField     = null;
    /**
     * Index of the inline-edited row in the selected trigger's list, or -1; openInline sets it
     * together with inlineActive and inlineField, and commitInline and cancelInline clear all
     * three.
     */
    private int      inlineIdx       = -1;
    private boolean  inlineActive    = false;

    /**
     * Every trigger starts with its scripts, then its command and sound actions, from the config.
     */
    public TriggerEditorScreen() {
        // Each config string is wrapped in a new Action, so edits to working change nothing in the
        // config until doSave.
        super(Component.m_237113_("Trigger Editor"));
        TriggerConfig cfg = TriggerConfig.get();
        for (TriggerType t : TriggerType.values()) {
            List<Action> acts = new ArrayList<>();
            for (String s : cfg.getScripts(t)) acts.add(new Action(ACT_SCRIPT, s));
            for (String s : cfg.getActions(t, "commands")) acts.add(new Action(ACT_COMMAND, s));
            for (String s : cfg.getActions(t, "sounds")) acts.add(new Action(ACT_SOUND, s));
            working.put(t, acts);
        }
    }

    @Override
    protected void m_7856_() {
        // The script list is read here, so .pec files added while the screen is open show up only
        // after this runs again.
        allScripts = loadScripts();
        buildRects();
        // rx is the left edge of the right panel, rw is its width with 4 px kept on each side, and
        // sh is the screen height.
        int rx = PANEL_W + 4, rw = f_96543_ - rx - 4, sh = f_96544_;
        filterField = new EditBox(f_96547_, rx+10, sh-152, rw-20, 15, Component.m_237113_(""));
        filterField.m_257771_(Component.m_237113_("Поиск скрипта..."));
        filterField.m_94199_(64);
        // Lowercases the search text once here, so filtered() can do a plain substring match, and
        // it jumps the list back to its first row.
        filterField.m_94151_(v -> { dropFilter = v.toLowerCase(); dropScroll = 0; });
        m_142416_(filterField);

        breakField = new EditBox(f_96547_, rx+10, sh-108, rw-20, 15, Component.m_237113_(""));
        breakField.m_257771_(Component.m_237113_("Фильтр блока (пусто=любой)"));
        breakField.m_94144_(TriggerConfig.get().getBlockBreakFilter());
        breakField.m_94199_(128);
        m_142416_(breakField);

        // Placed at the same spot as breakField; updateVis never shows both at once.
        placeField = new EditBox(f_96547_, rx+10, sh-108, rw-20, 15, Component.m_237113_(""));
        placeField.m_257771_(Component.m_237113_("Фильтр блока (пусто=любой)"));
        placeField.m_94144_(TriggerConfig.get().getBlockPlaceFilter());
        placeField.m_94199_(128);
        m_142416_(placeField);

        // Hides the search box and shows only the block filter that matches the selected trigger.
        updateVis();
    }

    /**
     * The left list is laid out from y=44+leftScroll. A header (18+2 px) appears whenever the
     * category differs from the previous trigger's, then each node takes 22+2 px. Example: two
     * triggers in one category then one in another give a header at 44, nodes at 64 and 88, a
     * header at 112 and a node at 132.
     */
    private void buildRects() {
        // Both maps are cleared because this runs again on each left-panel scroll.
        nodeRects.clear(); catRects.clear();
        int y = 44 + leftScroll, nw = PANEL_W - NODE_MX*2;
        String last = null;
        for (TriggerType t : TriggerType.values()) {
            String cat = t.category();
            // A header is added only when the category changes. A category name that recurs after
            // another one replaces its earlier entry in catRects, so only its last header is
            // drawn.
            if (!cat.equals(last)) {
                catRects.put(cat, new int[]{0, y, PANEL_W, CAT_H}); y += CAT_H+2; last = cat;
            }
            nodeRects.put(t, new int[]{NODE_MX, y, nw, NODE_H}); y += NODE_H+NODE_GAP;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        int w = f_96543_, h = f_96544_;
        // Draws back to front: the background, the left panel and its border line, the 38 px top
        // bar, then the category headers and nodes.
        g.m_280509_(0, 0, w, h, BG);
        g.m_280509_(0, 0, PANEL_W, h, PANEL);
        g.m_280509_(PANEL_W, 0, PANEL_W+1, h, BORDER);
        g.m_280509_(0, 0, w, 38, PANEL); g.m_280509_(0, 38, w, 39, BORDER);
        g.m_280056_(f_96547_, "⚡ TRIGGER EDITOR", 10, 6, WHITE, false);
        g.m_280056_(f_96547_, "INSERT = открыть / клик по CMD/SFX = редактировать", 10, 22, DIM, false);

        for (Map.Entry<String,int[]> ce : catRects.entrySet()) {
            int[] r = ce.getValue();
            g.m_280509_(r[0],r[1],r[0]+r[2],r[1]+r[3], CAT_BG);
            g.m_280056_(f_96547_, ce.getKey().toUpperCase(), r[0]+8, r[1]+5, DIM, false);
        }
        for (TriggerType t : TriggerType.values()) {
            int[] r = nodeRects.get(t);
            boolean sel = t==selectedTrigger;
            boolean hov = mx>=r[0]&&mx<r[0]+r[2]&&my>=r[1]&&my<r[1]+r[3];
            drawNode(g, t, r[0],r[1],r[2],r[3], sel, hov);
        }
        drawRight(g, mx, my, w, h);
        // Widgets draw after the panels. The menu and dropdown draw after the widgets so they
        // cover them, and save and close come last so nothing covers them.
        super.m_88315_(g, mx, my, delta);
        if (ctxOpen)  drawCtx(g, mx, my);
        if (dropOpen) drawDrop(g, mx, my);
        drawBtn(g, mx, my, getSaveR(), saveFeedback>0?"✓ SAVED":"SAVE", saveFeedback>0?GREEN:PINK);
        drawBtn(g, mx, my, getCloseR(), "CLOSE", 0xFF374151);
        // Counts down once per rendered frame, so the saved label lasts 60 frames.
        if (saveFeedback > 0) saveFeedback--;
    }

    /**
     * The fill is blue when selected and lighter when hovered. The 3 px left stripe uses the
     * accent color when selected, green when the trigger has any action, and the border color
     * otherwise.
     */
    private void drawNode(GuiGraphics g, TriggerType t, int x,int y,int w,int h,boolean sel,boolean hov) {
        List<Action> acts = working.getOrDefault(t, List.of());
        g.m_280509_(x,y,x+w,y+h, sel?NODE_SEL:hov?NODE_HOV:NODE);
        int str = sel?ACCENT:!acts.isEmpty()?GREEN:BORDER;
        g.m_280509_(x,y,x+3,y+h, str);
        // Shows only the text after the first ": ", so a label such as "Block: Break" reads
        // "Break"; a label without it is shown whole.
        String lbl = t.label.contains(": ") ? t.label.substring(t.label.indexOf(": ")+2) : t.label;
        g.m_280056_(f_96547_, lbl, x+8, y+h/2-4, WHITE, false);
        if (!acts.isEmpty()) {
            String b = "("+acts.size()+")";
            // The count badge ends 20 px from the right edge, clear of the plus button spanning
            // w-16 to w-3; the click handler tests that same span to open the menu.
            g.m_280056_(f_96547_, b, x+w-f_96547_.m_92895_(b)-20, y+h/2-4, ACCENT, false);
        }
        g.m_280509_(x+w-16, y+h/2-6, x+w-3, y+h/2+6, PINK);
        g.m_280056_(f_96547_, "+", x+w-13, y+h/2-4, WHITE, false);
    }

    /**
     * Action rows start at y=80+rightScroll (66 for the heading plus 14) and step 20 px. The click
     * handler and chipY repeat these numbers, so a change here has to be made there as well.
     */
    private void drawRight(GuiGraphics g, int mx, int my, int sw, int sh) {
        int rx = PANEL_W+4, rw = sw-rx-4;
        if (selectedTrigger == null) {
            g.m_280056_(f_96547_, "← Выбери триггер", rx+20, sh/2, DIM, false); return;
        }
        g.m_280056_(f_96547_, selectedTrigger.label, rx+8, 44, WHITE, false);
        g.m_280509_(rx+8, 58, rx+rw-8, 59, BORDER);

        List<Action> acts = working.getOrDefault(selectedTrigger, new ArrayList<>());
        int cy = 66 + rightScroll;
        g.m_280056_(f_96547_, "Действия ("+acts.size()+"):", rx+8, cy, DIM, false); cy+=14;

        for (int i=0; i<acts.size(); i++) {
            if (inlineActive && i==inlineIdx) { cy+=20; continue; } // место занято полем
            Action a = acts.get(i);
            int tc = a.type==ACT_COMMAND ? GREEN_A : a.type==ACT_SOUND ? PURPLE_A : ACCENT;
            String tl = a.type==ACT_COMMAND?"CMD":a.type==ACT_SOUND?"SFX":"SCR";

            // The chip is the text width plus 16 px, capped at rw-60 so the delete button still
            // fits. For example, text 84 px wide gives cw=100 and puts the delete button at
            // rx+140.
            int cw = Math.min(rw-60, f_96547_.m_92895_(a.value)+16);
            g.m_280509_(rx+8, cy+2, rx+32, cy+14, tc);
            g.m_280056_(f_96547_, tl, rx+10, cy+3, WHITE, false);

            // Клик-чип
            boolean hovChip = a.type!=ACT_SCRIPT && mx>=rx+36&&mx<rx+36+cw&&my>=cy&&my<cy+16;
            g.m_280509_(rx+36, cy, rx+36+cw, cy+16, hovChip?0xFF2D3748:0xFF21262D);
            drawBorder(g,rx+36,cy,cw,16, hovChip?0xFFFFFFFF:tc);
            g.m_280056_(f_96547_, a.value, rx+42, cy+4, hovChip?WHITE:DIM, false);
            // Иконка редактирования
            if (a.type!=ACT_SCRIPT) {
                g.m_280056_(f_96547_,"✎", rx+36+cw-14, cy+3, tc, false);
            }
            // Удалить
            int dx = rx+36+cw+4;
            boolean hx = mx>=dx&&mx<dx+14&&my>=cy&&my<cy+14;
            g.m_280509_(dx,cy+1,dx+14,cy+13, hx?RED_H:RED_D);
            g.m_280056_(f_96547_,"×",dx+3,cy+3,WHITE,false);
            cy += 20;
        }

        // The add button sits 6 px below the last row, so it moves with the number of actions and
        // with rightScroll.
        int[] ab = getAddR(cy);
        boolean ha = mx>=ab[0]&&mx<ab[0]+ab[2]&&my>=ab[1]&&my<ab[1]+ab[3];
        g.m_280509_(ab[0],ab[1],ab[0]+ab[2],ab[1]+ab[3], ha?PINK:0xFF831843);
        g.m_280056_(f_96547_,"+ Добавить",ab[0]+6,ab[1]+5,WHITE,false);

        // Each label sits above the widget it names: the block filter at sh-108, the search box at
        // sh-152 and the save button at sh-28.
        if (selectedTrigger==TriggerType.ON_BLOCK_BREAK||selectedTrigger==TriggerType.ON_BLOCK_PLACE)
            g.m_280056_(f_96547_,"Фильтр блока:", rx+8, sh-124, DIM, false);
        if (dropOpen) g.m_280056_(f_96547_,"Скрипт:", PANEL_W+12, sh-168, DIM, false);

        g.m_280056_(f_96547_,"Сохранить:", PANEL_W+12, sh-46, DIM, false);
    }

    /**
     * Three 22 px rows plus 4 px padding make the menu 70 px tall. Row i stands for action type i
     * in onAddType, and the click handler uses the same ih and mw.
     */
    private void drawCtx(GuiGraphics g, int mx, int my) {
        String[] lbs = {"➕ Доб. Скрипт","➕ Доб. Команду","➕ Доб. Звук"};
        int[] cs = {ACCENT,GREEN_A,PURPLE_A};
        int ih=22, mw=240, mh=lbs.length*ih+4;
        g.m_280509_(ctxX,ctxY,ctxX+mw,ctxY+mh,CAT_BG);
        drawBorder(g,ctxX,ctxY,mw,mh,ACCENT);
        for (int i=0;i<lbs.length;i++) {
            int iy=ctxY+2+i*ih;
            boolean hov=mx>=ctxX&&mx<ctxX+mw&&my>=iy&&my<iy+ih;
            if(hov) g.m_280509_(ctxX+1,iy,ctxX+mw-1,iy+ih,cs[i]);
            g.m_280056_(f_96547_,lbs[i],ctxX+8,iy+6,WHITE,false);
        }
    }

    /**
     * Shows up to DROP_VIS names from filtered(), starting at dropScroll; an empty list gets a
     * message in the one-row box that getDropR still reserves.
     */
    private void drawDrop(GuiGraphics g, int mx, int my) {
        int[] dr = getDropR();
        g.m_280509_(dr[0],dr[1],dr[0]+dr[2],dr[1]+dr[3], BG);
        drawBorder(g,dr[0],dr[1],dr[2],dr[3],ACCENT);
        List<String> list = filtered();
        if (list.isEmpty()) {
            g.m_280056_(f_96547_,"(нет .pec файлов)", dr[0]+6,dr[1]+4,DIM,false); return;
        }
        int vis = Math.min(DROP_VIS, list.size());
        for (int i=0;i<vis;i++) {
            // Stops early if fewer than vis names remain after dropScroll.
            int idx=i+dropScroll; if(idx>=list.size()) break;
            String nm=list.get(idx); int iy=dr[1]+2+i*DROP_ITEM;
            boolean hov=mx>=dr[0]&&mx<dr[0]+dr[2]&&my>=iy&&my<iy+DROP_ITEM;
            if(hov) g.m_280509_(dr[0]+1,iy,dr[0]+dr[2]-1,iy+DROP_ITEM,NODE_SEL);
            g.m_280056_(f_96547_,nm,dr[0]+6,iy+3,hov?WHITE:DIM,false);
        }
    }

    /**
     * Hovering lightens the fill through brighten; the label is centered using its measured width.
     */
    private void drawBtn(GuiGraphics g,int mx,int my,int[] r,String lb,int c) {
        boolean hov=mx>=r[0]&&mx<r[0]+r[2]&&my>=r[1]&&my<r[1]+r[3];
        g.m_280509_(r[0],r[1],r[0]+r[2],r[1]+r[3], hov?brighten(c):c);
        drawBorder(g,r[0],r[1],r[2],r[3],BORDER);
        int lw=f_96547_.m_92895_(lb); g.m_280056_(f_96547_,lb,r[0]+(r[2]-lw)/2,r[1]+r[3]/2-4,WHITE,false);
    }
    /**
     * Four one-pixel strips along the top, bottom, left and right edges, all inside the w×h box.
     */
    private void drawBorder(GuiGraphics g,int x,int y,int w,int h,int c){
        g.m_280509_(x,y,x+w,y+1,c);g.m_280509_(x,y+h-1,x+w,y+h,c);
        g.m_280509_(x,y,x+1,y+h,c);g.m_280509_(x+w-1,y,x+w,y+h,c);
    }

    // ── Геометрия ────────────────────────────────────────────────
    private int[] getAddR(int cy) { return new int[]{PANEL_W+12,cy+6,90,18}; }
    /**
     * Save and close sit 28 px above the bottom, with close 10 px to the right of the 80 px save
     * button.
     */
    private int[] getSaveR()      { return new int[]{PANEL_W+12,f_96544_-28,80,20}; }
    private int[] getCloseR()     { return new int[]{PANEL_W+102,f_96544_-28,60,20}; }
    /**
     * The list starts 17 px below the top of the 15 px search box, which leaves a 2 px gap. Its
     * height fits at least one row: 3 matches give 3*16+4=52 px, and none give 20 px.
     */
    private int[] getDropR() {
        int rx = PANEL_W+12, rw = f_96543_-rx-12;
        int top = f_96544_-152+17;
        int vis = Math.max(1,Math.min(DROP_VIS,filtered().size()));
        return new int[]{rx,top,rw,vis*DROP_ITEM+4};
    }

    // позиция Y чипа по индексу (для inline поля)
    private int chipY(int idx) {
        // Follows drawRight's rows but does not skip the inline row, so row idx starts at
        // 80+rightScroll+20*min(idx, size); for example, idx 3 is at 140 with no scroll.
        int cy = 66+rightScroll+14;
        List<Action> acts = working.getOrDefault(selectedTrigger, new ArrayList<>());
        for (int i=0;i<idx&&i<acts.size();i++) cy+=20;
        return cy;
    }

    // ── Клики ────────────────────────────────────────────────────
    @Override
    public boolean m_6375_(double mdx, double mdy, int btn) {
        // The click goes through stages in order: inline field, context menu, dropdown,
        // save/close, trigger nodes, then the action list. Any stage that acts returns true, so
        // later stages don't see the click. A click outside an open inline field commits it and
        // continues, while a click inside goes straight to the widgets.
        int mx=(int)mdx, my=(int)mdy;
        // Закрыть inline если клик вне
        if (inlineActive && inlineField!=null && !inlineField.m_5953_(mdx,mdy)) commitInline();
        else if (inlineActive && inlineField!=null && inlineField.m_5953_(mdx,mdy))
            return super.m_6375_(mdx,mdy,btn);

        // While the menu is open, every click is used up here: a hit on row i adds type i, and
        // anything else only closes the menu.
        if (ctxOpen) {
            int ih=22, mw=240;
            for (int i=0;i<3;i++) {
                int iy=ctxY+2+i*ih;
                if(mx>=ctxX&&mx<ctxX+mw&&my>=iy&&my<iy+ih){ctxOpen=false;onAddType(i);return true;}
            }
            ctxOpen=false; updateVis(); return true;
        }
        // The dropdown also takes every click. Picking a row appends that script to the selected
        // trigger and closes the list. A click in the search box reaches the box, and anything
        // else closes the list.
        if (dropOpen) {
            int[] dr=getDropR();
            List<String> list=filtered();
            for (int i=0;i<Math.min(DROP_VIS,list.size());i++) {
                int iy=dr[1]+2+i*DROP_ITEM;
                if(i+dropScroll<list.size()&&mx>=dr[0]&&mx<dr[0]+dr[2]&&my>=iy&&my<iy+DROP_ITEM){
                    working.computeIfAbsent(selectedTrigger,k->new ArrayList<>()).add(new Action(ACT_SCRIPT,list.get(i+dropScroll)));
                    dropOpen=false; updateVis(); return true;
                }
            }
            // Клик в filterField не закрывает дропдаун
            if (filterField.m_5953_(mdx,mdy)) return super.m_6375_(mdx,mdy,btn);
            dropOpen=false; updateVis(); return true;
        }

        int[] sb=getSaveR(), cb=getCloseR();
        if(hit(mx,my,sb)){doSave();return true;}
        if(hit(mx,my,cb)){m_7379_();return true;}

        // The 13×12 px plus area at a node's right end selects the trigger and opens the menu next
        // to it. Anywhere else in the node selects the trigger and resets the right scroll to the
        // top.
        for (TriggerType t:TriggerType.values()) {
            int[] r=nodeRects.get(t); if(r==null) continue;
            if(hit(mx,my,r)){
                if(mx>=r[0]+r[2]-16&&mx<r[0]+r[2]-3&&my>=r[1]+r[3]/2-6&&my<r[1]+r[3]/2+6){
                    selectedTrigger=t; openCtx(r[0]+r[2]-16,r[1]); return true;
                }
                selectedTrigger=t; rightScroll=0; commitInline(); updateVis(); return true;
            }
        }

        if (selectedTrigger!=null) {
            // Список действий
            List<Action> acts=working.getOrDefault(selectedTrigger,new ArrayList<>());
            int rx=PANEL_W+4, rw=f_96543_-rx-4;
            int cy=66+rightScroll+14;
            // Walks the rows with drawRight's geometry. In each row the delete button is tested
            // before the chip, and a script row's chip doesn't respond.
            for (int i=0;i<acts.size();i++) {
                Action a=acts.get(i);
                int cw=Math.min(rw-60,f_96547_.m_92895_(a.value)+16);
                int dx=rx+36+cw+4;
                // ✕
                if(mx>=dx&&mx<dx+14&&my>=cy&&my<cy+14){commitInline();acts.remove(i);return true;}
                // клик на чип → редактировать (CMD/SFX)
                if(a.type!=ACT_SCRIPT&&mx>=rx+36&&mx<rx+36+cw&&my>=cy&&my<cy+16){
                    // The inline box is at least 200 px wide, even for a short value.
                    openInline(i, rx+36, cy, Math.max(cw,200), a.value);
                    return true;
                }
                cy+=20;
            }
            // Opens the menu 70 px above the add button, exactly its height, so the menu's bottom
            // meets the button's top unless openCtx clamps it.
            int[] ab=getAddR(cy); if(hit(mx,my,ab)){openCtx(ab[0],ab[1]-70);return true;}
        }
        return super.m_6375_(mdx,mdy,btn);
    }

    @Override
    public boolean m_6050_(double mx, double my, double amt) {
        // A positive amount moves toward the first name, and the offset stays within 0..size-7;
        // for example, 10 matches allow offsets 0 to 3.
        if(dropOpen){int max=Math.max(0,filtered().size()-DROP_VIS);dropScroll=Math.max(0,Math.min(dropScroll-(int)amt,max));return true;}
        // Each scroll unit moves 8 px, and the offset is capped at 0, so scrolling up stops at the
        // top; an amount of -2 from 0 gives -16.
        if(mx>PANEL_W){rightScroll=Math.min(0,rightScroll+(int)(amt*8));return true;}
        // Over the left panel the trigger list moves the same way, so triggers below the window
        // can be reached.
        leftScroll=Math.min(0,leftScroll+(int)(amt*8)); buildRects(); return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // While inline editing, Enter or keypad Enter commits the text and Escape cancels it;
        // other keys go on to the widgets.
        if (inlineActive) {
            if(key==GLFW.GLFW_KEY_ENTER||key==GLFW.GLFW_KEY_KP_ENTER){commitInline();return true;}
            if(key==GLFW.GLFW_KEY_ESCAPE){cancelInline();return true;}
            return super.m_7933_(key,scan,mods);
        }
        // Escape closes the dropdown first, then the menu, and only with neither open does it call
        // m_7379_, the same call the close button makes.
        if(key==GLFW.GLFW_KEY_ESCAPE){if(dropOpen){dropOpen=false;updateVis();return true;}if(ctxOpen){ctxOpen=false;return true;}m_7379_();return true;}
        return super.m_7933_(key,scan,mods);
    }

    // ── Inline редактор ───────────────────────────────────────────
    private void openInline(int idx, int cx, int cy, int cw, String cur) {
        cancelInline();
        inlineIdx=idx; inlineActive=true;
        inlineField=new EditBox(f_96547_,cx,cy,cw,16,Component.m_237113_(""));
        inlineField.m_94199_(256);
        inlineField.m_94144_(cur);
        inlineField.m_94194_(true);
        inlineField.m_93692_(true);
        m_142416_(inlineField);
        m_7522_(inlineField);
    }
    /**
     * Writes the trimmed text into the action at inlineIdx of the selected trigger. Blank text
     * keeps the old value, and an index out of range writes nothing. The box is removed either
     * way.
     */
    private void commitInline() {
        if(!inlineActive||inlineField==null) return;
        String v=inlineField.m_94155_().trim();
        List<Action> acts=working.getOrDefault(selectedTrigger,new ArrayList<>());
        if(inlineIdx>=0&&inlineIdx<acts.size()&&!v.isEmpty()) acts.get(inlineIdx).value=v;
        m_169411_(inlineField); inlineField=null; inlineIdx=-1; inlineActive=false;
    }
    /**
     * Removes the box without touching the action, so a command or sound just added by onAddType
     * keeps its default text.
     */
    private void cancelInline() {
        if(inlineField!=null) m_169411_(inlineField);
        inlineField=null; inlineIdx=-1; inlineActive=false;
    }

    /**
     * Clamps the corner so the 240 px menu ends at least 4 px inside the right edge, and its 70 px
     * height stays between y=40 and 10 px above the bottom. Opening it closes the dropdown and
     * commits any inline edit.
     */
    private void openCtx(int x,int y){
        ctxX=Math.min(x,f_96543_-PANEL_W-4); ctxY=Math.max(40,Math.min(y,f_96544_-80));
        ctxOpen=true; dropOpen=false; commitInline(); updateVis();
    }

    /**
     * Type 0 opens the dropdown with a cleared search and adds a script only when a row is picked.
     * Types 1 and 2 add a row with a default value at once and open the inline box at PANEL_W+40,
     * which equals the chip's rx+36.
     */
    private void onAddType(int type) {
        if(selectedTrigger==null) return;
        List<Action> acts=working.computeIfAbsent(selectedTrigger,k->new ArrayList<>());
        if(type==ACT_SCRIPT){dropOpen=true;dropScroll=0;dropFilter="";filterField.m_94144_("");updateVis();}
        else if(type==ACT_COMMAND){
            acts.add(new Action(ACT_COMMAND,"/команда"));
            openInline(acts.size()-1,PANEL_W+40,chipY(acts.size()-1),200,"/команда");
        } else {
            acts.add(new Action(ACT_SOUND,"minecraft:entity.player.levelup"));
            openInline(acts.size()-1,PANEL_W+40,chipY(acts.size()-1),200,"minecraft:entity.player.levelup");
        }
    }

    private void doSave() {
        // Commits a pending inline edit first, so the value being typed is included in the save.
        commitInline();
        TriggerConfig cfg=TriggerConfig.get();
        for(TriggerType t:TriggerType.values()){
            List<String> sc=new ArrayList<>();
            // Only ACT_SCRIPT actions go to setScripts. Command and sound actions are not
            // passed to setScripts.
            for(Action a:working.getOrDefault(t,List.of())) if(a.type==ACT_SCRIPT) sc.add(a.value);
            cfg.setScripts(t,sc);
            // Command and sound actions are kept with setActions.
            List<String> cmd=new ArrayList<>(), snd=new ArrayList<>();
            for(Action a:working.getOrDefault(t,List.of())) if(a.type==ACT_COMMAND) cmd.add(a.value); else if(a.type==ACT_SOUND) snd.add(a.value);
            cfg.setActions(t,"commands",cmd); cfg.setActions(t,"sounds",snd);
        }
        // Both filter texts are saved as typed, even when their fields are hidden.
        cfg.setBlockBreakFilter(breakField.m_94155_());
        cfg.setBlockPlaceFilter(placeField.m_94155_());
        cfg.save(); saveFeedback=60;
    }

    /**
     * Needs to run after any change to dropOpen, ctxOpen or selectedTrigger. The search box shows
     * only with the dropdown, and each block filter shows only for its own trigger while neither
     * overlay is open.
     */
    private void updateVis(){
        filterField.m_94194_(dropOpen);
        breakField.m_94194_(!dropOpen&&!ctxOpen&&selectedTrigger==TriggerType.ON_BLOCK_BREAK);
        placeField.m_94194_(!dropOpen&&!ctxOpen&&selectedTrigger==TriggerType.ON_BLOCK_PLACE);
    }

    /**
     * Returns allScripts itself when there is no filter, otherwise a new list of names whose
     * lowercase form contains dropFilter. Callers only read the result, and it is rebuilt on every
     * call, including each frame the dropdown is drawn.
     */
    private List<String> filtered(){
        if(dropFilter.isEmpty()) return allScripts;
        List<String> r=new ArrayList<>();
        for(String s:allScripts) if(s.toLowerCase().contains(dropFilter)) r.add(s);
        return r;
    }

    /**
     * Lists the directory's direct entries ending in .pec, sorted by path, and strips .pec from
     * each name. A null or missing directory gives an empty list, and an IOException is logged and
     * returns whatever was collected.
     */
    private List<String> loadScripts(){
        List<String> list=new ArrayList<>();
        try{
            if(ProchercEngine.SCRIPTS_DIR!=null&&Files.exists(ProchercEngine.SCRIPTS_DIR))
                try(var dir=Files.list(ProchercEngine.SCRIPTS_DIR)){ dir.filter(p->p.toString().endsWith(".pec")).sorted()
                     .forEach(p->list.add(p.getFileName().toString().replace(".pec","")));
                }
        }catch(IOException e){ProchercEngine.LOGGER.error("[TriggerEditor] {}",e.getMessage());}
        return list;
    }

    /**
     * Half-open test: a point on the right or bottom edge counts as outside.
     */
    private boolean hit(int mx,int my,int[] r){return mx>=r[0]&&mx<r[0]+r[2]&&my>=r[1]&&my<r[1]+r[3];}
    /**
     * Adds 30 to each RGB channel, capped at 255, and keeps alpha; for example, PINK 0xFFEC4899
     * becomes 0xFFFF66B7.
     */
    private int brighten(int c){return c&0xFF000000|Math.min(255,((c>>16)&0xFF)+30)<<16|Math.min(255,((c>>8)&0xFF)+30)<<8|Math.min(255,(c&0xFF)+30);}

    @Override public boolean m_7043_(){return false;}
}
