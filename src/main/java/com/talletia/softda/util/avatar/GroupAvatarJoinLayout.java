package com.talletia.softda.util.avatar;

/**
 * Where the members' heads sit in a group's head of a given edge length: one head fills it; two to
 * five heads of equal size are set round its centre, the first at the top (the top left for two).
 */
public final class GroupAvatarJoinLayout {

    /** The edge of each head, against the group head's edge, for 1 to 5 heads. */
    private static final float[] SIZES = {1f, 0.55f, 0.5f, 0.46f, 0.42f};

    private GroupAvatarJoinLayout() {
    }

    public static int max() {
        return SIZES.length;
    }

    /** The scale of each head for count heads; null for a count out of range. */
    public static float[] size(int count) {
        return count < 1 || count > max() ? null : new float[] {SIZES[count - 1]};
    }

    private static double angle(int count, int index) {
        double start = count == 2 ? -135 : -90;
        return Math.toRadians(start + index * 360.0 / count);
    }

    /**
     * For each head, the direction (degrees) of the next head round the circle, where it overlaps;
     * 360 for a single head, which overlaps none.
     */
    public static float[] rotation(int count) {
        if (count < 1 || count > max()) {
            return null;
        }
        float[] rotation = new float[count];
        for (int i = 0; i < count; i++) {
            if (count == 1) {
                rotation[i] = 360f;
                continue;
            }
            double a = angle(count, i);
            double b = angle(count, (i + 1) % count);
            double degrees = Math.toDegrees(Math.atan2(Math.sin(b) - Math.sin(a), Math.cos(b) - Math.cos(a)));
            rotation[i] = (float) ((degrees + 360) % 360);
        }
        return rotation;
    }

    /** The top left corner {x, y} of head index of count, in a group head of edge dimension. */
    public static float[] offset(int count, int index, float dimension, float[] size) {
        float head = dimension * (size == null ? 1f : size[0]);
        if (count <= 1) {
            return new float[] {(dimension - head) / 2, (dimension - head) / 2};
        }
        double radius = (dimension - head) / 2;
        double a = angle(count, index);
        return new float[] {(float) (dimension / 2 + radius * Math.cos(a) - head / 2),
                (float) (dimension / 2 + radius * Math.sin(a) - head / 2)};
    }
}
