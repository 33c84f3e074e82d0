/*
 * Evaluates numeric expressions against a case-insensitive table of named doubles. eval answers
 * nulls, numbers, blank text and plain numeric strings directly and hands anything else to a fresh
 * Parser. The Parser walks the string once by recursive descent, from expr through term and unary
 * to primary, with every rule sharing one position index. Identifiers resolve through the same
 * variable table that set fills, and function calls draw on the random source passed to the
 * constructor.
 */
package org.telbeto.prochercengine.particle.molang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 极简 MoLang 求值器。
 * 支持：四则运算、变量查表、基础 math.* 函数。
 */
public class MoLang {

    /**
     * set and get lower-case their keys, and the parser lower-cases identifiers, so lookups ignore
     * case.
     */
    private final Map<String, Double> variables = new HashMap<>();
    private final Random random;

    public MoLang(Random random) {
        this.random = random;
    }

    public void set(String key, double value) {
        variables.put(key.toLowerCase(), value);
    }

    /**
     * Unset keys read as 0.
     */
    public double get(String key) {
        return variables.getOrDefault(key.toLowerCase(), 0.0);
    }

    /**
     * 求值 MoLang 表达式。
     * 以常量数字的快速路径避免不必要的解析开销。
     */
    public double eval(Object expr) {
        if (expr == null) return 0.0;
        if (expr instanceof Number)
            return ((Number) expr).doubleValue();
        String s = expr.toString().trim();
        if (s.isEmpty()) return 0.0;
        // Only a whole-string number takes this direct path, so 1e3 gives 1000 here, while the
        // parser reads digits and dots only and would stop after the 1.
        try { return Double.parseDouble(s); } catch (NumberFormatException ignored) {}
        // Parsing stops at the first character no rule accepts and ignores the rest of the text.
        return new Parser(s).parse();
    }

    // ── 递归下降解析器 ────────────────────────────────────────────────

    private class Parser {
        private final String src;
        /**
         * Shared cursor into src; every rule reads and advances it, so each Parser serves a single
         * evaluation.
         */
        private int pos = 0;

        Parser(String src) { this.src = src; }

        double parse() {
            return expr();
        }

        // expr := term (('+' | '-') term)*
        private double expr() {
            // Addition binds more loosely than the products handled by term, so 1 + 2 * 3 gives 7.
            double left = term();
            while (pos < src.length()) {
                skipWs();
                if (pos >= src.length()) break;
                char c = src.charAt(pos);
                if (c == '+') { pos++; left += term(); }
                else if (c == '-') { pos++; left -= term(); }
                else break;
            }
            return left;
        }

        // term := unary (('*' | '/') unary)*
        private double term() {
            double left = unary();
            while (pos < src.length()) {
                skipWs();
                if (pos >= src.length()) break;
                char c = src.charAt(pos);
                // Division by zero yields 0 instead of an infinite or NaN value, so 5 / 0 gives 0.
                if (c == '*') { pos++; left *= unary(); }
                else if (c == '/') { pos++; double d = unary(); left = d == 0 ? 0 : left / d; }
                else break;
            }
            return left;
        }

        // unary := ('-' | '+')? primary
        private double unary() {
            skipWs();
            // Only one leading sign is taken, and it applies to the primary alone, so -2 * 3 is
            // (-2) * 3 = -6.
            if (pos < src.length() && src.charAt(pos) == '-') {
                pos++;
                return -primary();
            }
            if (pos < src.length() && src.charAt(pos) == '+') pos++;
            return primary();
        }

        // primary := '(' expr ')' | number | identifier ('(' args ')')?
        private double primary() {
            skipWs();
            // Running out of input yields 0, so a trailing operator as in 4 + gives 4.
            if (pos >= src.length()) return 0;

            char c = src.charAt(pos);
            if (c == '(') {
                pos++;
                double v = expr();
                // A missing closing parenthesis is tolerated, and the value inside stands as it
                // is.
                if (pos < src.length() && src.charAt(pos) == ')') pos++;
                return v;
            }

            // 数字
            if (Character.isDigit(c) || c == '.') {
                return readNumber();
            }

            // 标识符或函数调用
            String id = readIdentifier();
            skipWs();
            if (pos < src.length() && src.charAt(pos) == '(') {
                pos++;
                double[] args = readArgs();
                if (pos < src.length() && src.charAt(pos) == ')') pos++;
                return callFunction(id, args);
            }
            return resolveVariable(id);
        }

        private double readNumber() {
            int start = pos;
            while (pos < src.length() &&
                    (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.')) pos++;
            // Text such as 1.2.3 fails to parse and counts as 0.
            try { return Double.parseDouble(src.substring(start, pos)); }
            catch (NumberFormatException e) { return 0; }
        }

        private String readIdentifier() {
            int start = pos;
            while (pos < src.length()) {
                char c = src.charAt(pos);
                if (Character.isLetterOrDigit(c) || c == '_' || c == '.') pos++;
                else break;
            }
            // Lower-casing makes function and variable names case-insensitive, and dots belong to
            // the name, so math.sin reads as one identifier.
            return src.substring(start, pos).toLowerCase();
        }

        private double[] readArgs() {
            List<Double> args = new ArrayList<>();
            skipWs();
            // Empty parentheses give an empty array; otherwise the arguments are full expressions
            // separated by commas.
            if (pos < src.length() && src.charAt(pos) == ')') return new double[0];
            args.add(expr());
            while (pos < src.length() && src.charAt(pos) == ',') {
                pos++;
                args.add(expr());
            }
            return args.stream().mapToDouble(Double::doubleValue).toArray();
        }

        private double callFunction(String name, double[] a) {
            switch (name) {
                case "math.random", "math.random()" -> {
                    // With one argument the result lies in [0, a0), and with two in [a0, a1):
                    // math.random(2, 6) with a draw of 0.5 gives 4.
                    if (a.length == 0) return random.nextDouble();
                    if (a.length == 1) return random.nextDouble() * a[0];
                    return a[0] + random.nextDouble() * (a[1] - a[0]);
                }
                case "math.floor"  -> { return a.length > 0 ? Math.floor(a[0]) : 0; }
                case "math.ceil"   -> { return a.length > 0 ? Math.ceil(a[0]) : 0; }
                case "math.round"  -> { return a.length > 0 ? Math.round(a[0]) : 0; }
                case "math.abs"    -> { return a.length > 0 ? Math.abs(a[0]) : 0; }
                // Angles are taken in degrees, so math.sin(90) gives 1.
                case "math.sin"    -> { return a.length > 0 ? Math.sin(Math.toRadians(a[0])) : 0; }
                case "math.cos"    -> { return a.length > 0 ? Math.cos(Math.toRadians(a[0])) : 0; }
                case "math.sqrt"   -> { return a.length > 0 ? Math.sqrt(a[0]) : 0; }
                case "math.pow"    -> { return a.length >= 2 ? Math.pow(a[0], a[1]) : 0; }
                case "math.min"    -> { return a.length >= 2 ? Math.min(a[0], a[1]) : 0; }
                case "math.max"    -> { return a.length >= 2 ? Math.max(a[0], a[1]) : 0; }
                // Argument order is value, low, high: math.clamp(5, 0, 3) gives min(max(5, 0), 3)
                // = 3.
                case "math.clamp"  -> { return a.length >= 3 ? Math.min(Math.max(a[0], a[1]), a[2]) : 0; }
                // math.lerp(2, 6, 0.25) gives 2 + (6 - 2) * 0.25 = 3.
                case "math.lerp"   -> { return a.length >= 3 ? a[0] + (a[1] - a[0]) * a[2] : 0; }
                // Reached only with parentheses, as math.pi(); a bare math.pi is looked up as a
                // variable instead.
                case "math.pi"     -> { return Math.PI; }
                // Unknown functions yield 0, as do known ones given too few arguments.
                default -> { return 0; }
            }
        }

        private double resolveVariable(String name) {
            // variable.xxx 或 v.xxx 统一映射
            String key = name;
            // Both prefixes are stripped, so variable.age and v.age both read the key age; if that
            // key is absent the full name is tried, then 0.
            if (key.startsWith("variable.")) key = key.substring(9);
            else if (key.startsWith("v.")) key = key.substring(2);
            return variables.getOrDefault(key, variables.getOrDefault(name, 0.0));
        }

        private void skipWs() {
            while (pos < src.length() && Character.isWhitespace(src.charAt(pos))) pos++;
        }
    }
}
