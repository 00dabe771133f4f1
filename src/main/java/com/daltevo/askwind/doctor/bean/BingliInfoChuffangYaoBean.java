/*
 * Holds one entry of a BingliInfoChuffangBean drugList as five Strings: drugName,
 * actualSpecification, other, num and a medication_time that sits beside the record-level one.
 * Getters return the values unchanged.
 */
package com.daltevo.askwind.doctor.bean;

public  class BingliInfoChuffangYaoBean {

        private String drugName;
        private String actualSpecification;
        private String other;
        /**
         * Quantity is kept as text, so a total across drugs needs each num parsed. Parsing throws
         * on a null or non-numeric value.
         */
        private String num;
        private String medication_time;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public String getActualSpecification() {
            return actualSpecification;
        }

        public void setActualSpecification(String actualSpecification) {
            this.actualSpecification = actualSpecification;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

    public String getMedication_time() {
        return medication_time;
    }

    public void setMedication_time(String medication_time) {
        this.medication_time = medication_time;
    }
}
