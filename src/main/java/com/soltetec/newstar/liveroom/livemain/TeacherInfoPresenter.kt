/*
 * Pairs the delegate's view with a new TeacherInfoModel and adds no logic of its own.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.mvp.framework.presenter.BasePresenter

class TeacherInfoPresenter constructor(view: TeacherInfoView) :
    BasePresenter<TeacherInfoModel, TeacherInfoView>(TeacherInfoModel(), view)
