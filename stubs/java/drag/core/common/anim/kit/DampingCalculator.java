package drag.core.common.anim.kit;

/**
 * Stand-in for the Huawei UIKit drag-damping helper (not served): the factor by which a drag is
 * slowed falls from 1 at no distance to 0 at the damping range.
 */
public class DampingCalculator {
    private final float maxDistance;

    public DampingCalculator(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public float getFactor(float distance) {
        if (maxDistance <= 0) {
            return 0f;
        }
        float rest = 1f - Math.min(distance, maxDistance) / maxDistance;
        return rest * rest;
    }
}
