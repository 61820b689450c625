/*
 * Adds nothing to BaseModel; PublisherHomePresenter constructs one to satisfy NBPresenter's model
 * type.
 */
package com.soltetec.newstar.module.headline.publisher

import com.nortevio.mvp.framework.model.BaseModel

class PublisherHomeModel : BaseModel()
