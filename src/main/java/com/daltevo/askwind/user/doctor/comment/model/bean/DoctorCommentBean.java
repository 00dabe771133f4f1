package com.daltevo.askwind.user.doctor.comment.model.bean;

public class DoctorCommentBean {
}
