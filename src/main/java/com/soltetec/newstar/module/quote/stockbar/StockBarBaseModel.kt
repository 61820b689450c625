/*
 * Base model that lazily creates one LikeRepository per model instance and exposes it as a
 * LikeService for like and unlike requests.
 */
package com.soltetec.newstar.module.quote.stockbar

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.provider.interaction.LikeRepository
import com.soltetec.newstar.provider.interaction.LikeService

open class StockBarBaseModel : BaseModel() {

    val provider: LikeService by lazy { LikeRepository() }

}
