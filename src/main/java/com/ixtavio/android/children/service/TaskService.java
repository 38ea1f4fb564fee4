/*
 * Turns the current schedule row into a filled-in teaching material, and ends schedule rows when
 * tasks finish. getCurrentTeachingMaterial reads a schedule through ScheduleService and passes it
 * to toTeachingMaterial, which tries the asset as a question, then as a puzzle, then as a course.
 * Once register has added this object to the event bus, onEvent forwards TASK_FINISHED arguments
 * to ScheduleService.endSchedule. The service and DAO fields are not set here and must be assigned
 * before use.
 */
package com.ixtavio.android.children.service;

import android.util.Log;

import com.ixtavio.android.children.application.events.EventListener;
import com.ixtavio.android.children.application.events.EventManager;
import com.ixtavio.android.children.data.sql.dao.AssetDao;
import com.ixtavio.android.children.data.sql.dao.CourseDaoBase;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Schedule;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PuzzleLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.QuestionLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TeachingMaterialLite;

import java.util.Map;

public class TaskService implements EventListener {
	
	protected ScheduleService scheduleService ;
	protected CourseDaoBase teachingMaterialDao ;
	protected AssetDao materialDao ;
	protected EventManager eventBus ; 
	
	/*
	 * Retrieve teaching material currently in schedule
	 */
	public TeachingMaterialLite getCurrentTeachingMaterial() {
		
		// In "schedule" table, retrieve a schedule 
		Schedule currentSchedule = this.scheduleService.getLastSchedule() ;
		
		// If there is one
		TeachingMaterialLite teachingMaterial = null;
		if(currentSchedule != null) {
			teachingMaterial = this.toTeachingMaterial(currentSchedule);
		}else{
			Log.w("TaskService", "no schedule retrieved");

		}

		// return teaching material
		return teachingMaterial ;
	}
	
	/*
	 * Retrieve and hydrate a teaching material from given schedule
	 */
	public TeachingMaterialLite toTeachingMaterial(Schedule schedule){
		TeachingMaterialLite teachingMaterial = null;
		
		// Retrieve assetId
		Long assetId 		= schedule.getAssetId() ;
		// A schedule without a task id gets -1, so setTaskId always receives a value.
		Long	taskId		= (schedule.getTaskId() != null)? schedule.getTaskId(): -1L ;
		if(assetId != null){
			
			// Retrieve material
			
			// case Question
			teachingMaterial = this.materialDao.getQuestion(assetId) ;
			
			// A question takes its task id, asset id, training id, course id and label display
			// time from the schedule.
			if(teachingMaterial != null){
				
				teachingMaterial.getTreePath().setTaskId(taskId);
				teachingMaterial.getTreePath().setAssetId(assetId);
				teachingMaterial.setTrainingId(schedule.getTrainingId());
				teachingMaterial.getTreePath().setCourseId(schedule.getCourseId());
				((QuestionLite)teachingMaterial).setLabelDisplayTime(schedule.getStatementDuration());
				
			} else {
				// case Puzzle
				teachingMaterial = this.materialDao.getPuzzleLite(assetId) ;
				
				// A puzzle is filled the same way as a question.
				if(teachingMaterial != null){
					teachingMaterial.getTreePath().setAssetId(assetId);
					teachingMaterial.getTreePath().setTaskId(taskId);
					teachingMaterial.setTrainingId(schedule.getTrainingId());
					teachingMaterial.getTreePath().setCourseId(schedule.getCourseId());
					((PuzzleLite)teachingMaterial).setLabelDisplayTime(schedule.getStatementDuration());
				} else {
					// case TeachingMaterialLite
					teachingMaterial = this.teachingMaterialDao.getCourse(assetId);
					// A course only gets its asset and task ids. Its training id, course id and
					// display time stay as the DAO returned them.
					if(teachingMaterial != null){
						teachingMaterial.getTreePath().setAssetId(assetId);
						teachingMaterial.getTreePath().setTaskId(taskId);
					}
				}
			}
		}
		// Null when the schedule has no asset id or when no DAO finds that id.
		return teachingMaterial;
	}

	/**
	 * eventBus must be set before this runs, and onEvent receives nothing until it has run.
	 */
	public void register() {
		this.eventBus.addListener(this);
	}
	
	@Override
	public void onEvent(EventManager.EventType eventType, Object arg) {
		switch (eventType) {
		case TASK_FINISHED:
			Log.d(this.getClass().getSimpleName(), "[EVENT] received "+eventType.toString());
			// The argument is cast to a map without a check. Every other event type is ignored.
			if(this.scheduleService != null){
				this.scheduleService.endSchedule((Map<String, Object>) arg) ;
			}
			break;
		default:
			break;
			
		}
	}
	
}
