/*
 * Model for TeacherInfoPresenter; it adds nothing to LiveRoomRepository.
 */
package com.soltetec.newstar.liveroom.livemain

import com.soltetec.newstar.liveroom.LiveRoomRepository

class TeacherInfoModel : LiveRoomRepository()
