// Stand-in for Lootr's ILootrBlockEntity: a block entity that Lootr manages.
package noobanidus.mods.lootr.common.api.data.blockentity;

import noobanidus.mods.lootr.common.api.data.ILootrInfoProvider;

public interface ILootrBlockEntity extends ILootrInfoProvider {
}
