// Stand-in for Mine Mine no Mi's IDevilFruit: an entity's devil fruit data, here its water weaknesses.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

public interface IDevilFruit {

    boolean hasWeakWaterWeakness();

    void setWeakWaterWeakness(boolean value);

    boolean hasStrongWaterWeakness();

    void setStrongWaterWeakness(boolean value);
}
