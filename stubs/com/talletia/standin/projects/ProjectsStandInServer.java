/*
 * Stand-in for the company's projects server (frame-bff/km-console on gateway.example and
 * apigateway.example: a server that can't be had): a plain HTTP server on this machine. It keeps the
 * projects added to it, each with its companies and their members, and answers the signed-in member's
 * projects (thirdsystemperson/getProjectList, and project/searchMyProject by a key in the name or code),
 * a project's companies, a company's members and a search of a project's members by name, a page
 * (startIndex, pageSize) at a time. The member is the account of the request's X-Emp-No header.
 * As the address service's external data source (frame-bff/frame-address/externalDataSource) it lists the
 * entrances (access systems) added to it, which the person picker offers (getSelectorEntranceList), and an
 * entrance's projects, their companies and their members (getProjectList, getCompanyList, getMemberList: of
 * the entrance's projects, or one project's, one company's, by a key), a page (page from 1, pageSize) at a time.
 * The app reaches it through the system property "projects.server" (ProjectService, ProjectListPresenter,
 * and the entrances' EntranceProjectListPresenter and EntranceMemberExpandListPresenter).
 */
package com.talletia.standin.projects;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProjectsStandInServer {
    private static final String ROOT = "/frame-bff/km-console/";

    /** One project: its fields, and its companies (company id -> name) with their members. */
    private static class Project {
        Map<String, Object> info = new HashMap<>();
        Map<String, String> companies = new LinkedHashMap<>();
        /** company id -> members (each the member's fields) */
        Map<String, List<Map<String, Object>>> members = new LinkedHashMap<>();
    }

    private final HttpServer server;
    private final Map<String, Project> projects = new LinkedHashMap<>();
    /** the entrances, each its fields (entranceId, name, nameEn, number, containProject, containCompany) */
    private final List<Map<String, Object>> entrances = new ArrayList<>();
    /** entrance id -> the ids of its projects */
    private final Map<String, List<String>> entranceProjects = new HashMap<>();

    /** Starts on a free port of the loopback address and sets "projects.server" to it. */
    public static ProjectsStandInServer start() throws IOException {
        ProjectsStandInServer standIn = new ProjectsStandInServer();
        System.setProperty("projects.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        return standIn;
    }

    private ProjectsStandInServer() throws IOException {
        server = StandInHttp.start(ROOT, this::handle);
        server.createContext("/frame-bff/frame-address/externalDataSource/", this::entrances);
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an entrance (an access system with its number of projects) that the person picker lists; its members are kept by company. */
    public synchronized void addEntrance(String entranceId, String name, String nameEn, int number) {
        Map<String, Object> entrance = new HashMap<>();
        entrance.put("entranceId", entranceId);
        entrance.put("name", name);
        entrance.put("nameEn", nameEn);
        entrance.put("number", String.valueOf(number));
        entrance.put("containProject", number > 0 ? "Y" : "N");
        entrance.put("containCompany", "Y");
        entrances.add(entrance);
    }

    /** Puts a project (added with addProject, its companies and members with addMember) under an entrance. */
    public synchronized void addEntranceProject(String entranceId, String projectId) {
        entranceProjects.computeIfAbsent(entranceId, k -> new ArrayList<>()).add(projectId);
    }

    private synchronized void entrances(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        boolean list = call.equals("getSelectorEntranceList");
        if (list || !call.matches("getProjectList|getCompanyList|getMemberList")) {
            StandInHttp.replyStatus(exchange, list ? "0000" : "0404", list ? entrances : null);
            return;
        }
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String key = text(body, "keyword"), projectId = text(body, "projectId"), companyId = text(body, "companyId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : entranceProjects.getOrDefault(text(body, "entranceId"), new ArrayList<>())) {
            Project project = projects.get(id);
            if (!projectId.isEmpty() && !projectId.equals(id)) continue;
            if (call.equals("getProjectList") && (project.info.get("projectName").toString().contains(key)
                    || project.info.get("projectCode").toString().contains(key))) rows.add(project.info);
            for (Map.Entry<String, String> company : project.companies.entrySet()) {
                if (!companyId.isEmpty() && !companyId.equals(company.getKey())) continue;
                if (call.equals("getCompanyList") && company.getValue().contains(key)) {
                    Map<String, Object> row = new HashMap<>();
                    row.put("companyId", company.getKey());
                    row.put("companyName", company.getValue());
                    rows.add(row);
                }
                for (Map<String, Object> member : call.equals("getMemberList") ? project.members.get(company.getKey()) : new ArrayList<Map<String, Object>>()) {
                    if (!member.get("accountName").toString().contains(key) && !member.get("accountNameEn").toString().contains(key)
                            && !member.get("accountId").toString().contains(key)) continue;
                    // the external data source names the account empNo and the department postName
                    Map<String, Object> row = new HashMap<>(member);
                    row.put("empNo", member.get("accountId"));
                    row.put("postName", member.get("deptName"));
                    rows.add(row);
                }
            }
        }
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        int size = body.get("pageSize").getAsInt();
        Map<String, Object> bo = new HashMap<>();
        bo.put("current", page);
        bo.put("total", rows.size());
        bo.put("rows", rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size())));
        StandInHttp.replyStatus(exchange, "0000", bo);
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    /** Adds a project. */
    public synchronized void addProject(String projectId, String projectName, String projectCode, String systemCode) {
        Project project = new Project();
        project.info.put("projectId", projectId);
        project.info.put("projectName", projectName);
        project.info.put("projectCode", projectCode);
        project.info.put("systemCode", systemCode);
        projects.put(projectId, project);
    }

    /** Adds a member (account id, names, department, head icon's address) to a company of a project, adding the company if new. */
    public synchronized void addMember(String projectId, String companyId, String companyName, String accountId,
                                       String accountName, String accountNameEn, String deptName, String headIcon) {
        Project project = projects.get(projectId);
        project.companies.put(companyId, companyName);
        Map<String, Object> member = new HashMap<>();
        member.put("accountId", accountId);
        member.put("accountName", accountName);
        member.put("accountNameEn", accountNameEn);
        member.put("showName", accountName);
        member.put("deptName", deptName);
        member.put("headIcon", headIcon);
        project.members.computeIfAbsent(companyId, k -> new ArrayList<>()).add(member);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(ROOT.length());
        Map<String, String> query = StandInHttp.query(exchange.getRequestURI().getRawQuery());
        String account = exchange.getRequestHeaders().getFirst("X-Emp-No");
        if ("thirdsystemperson/getProjectList".equals(path)) account = query.get("accountId");
        String key = query.getOrDefault("key", "");
        Project project = projects.get(query.get("projectId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        Object bo = null;
        String code = "0000";
        switch (path) {
            case "thirdsystemperson/getProjectList":
            case "project/searchMyProject":
                for (Project p : projects.values()) {
                    if (isMember(p, account) && (p.info.get("projectName").toString().contains(key)
                            || p.info.get("projectCode").toString().contains(key))) rows.add(p.info);
                }
                break;
            case "project/getProjectCompanyList":
                if (project == null) break;
                for (Map.Entry<String, String> company : project.companies.entrySet()) {
                    Map<String, Object> row = new HashMap<>();
                    row.put("companyId", company.getKey());
                    row.put("companyName", company.getValue());
                    rows.add(row);
                }
                break;
            case "project/getProjectCompanyMembers":
                if (project != null) rows.addAll(project.members.getOrDefault(query.get("companyId"), new ArrayList<>()));
                break;
            case "project/searchProjectMember":
                if (project == null) break;
                for (List<Map<String, Object>> members : project.members.values()) {
                    for (Map<String, Object> member : members) {
                        if (member.get("accountName").toString().contains(key) || member.get("accountNameEn").toString().contains(key)
                                || member.get("accountId").toString().contains(key)) rows.add(member);
                    }
                }
                break;
            default:
                code = "0404";
        }
        if ("0000".equals(code) && project == null && path.startsWith("project/") && !path.equals("project/searchMyProject")) code = "0404";
        if ("thirdsystemperson/getProjectList".equals(path)) {
            bo = rows;
        } else if ("0000".equals(code)) {
            int start = Integer.parseInt(query.getOrDefault("startIndex", "0"));
            int size = Integer.parseInt(query.getOrDefault("pageSize", "20"));
            Map<String, Object> page = new HashMap<>();
            page.put("current", start);
            page.put("total", rows.size());
            page.put("rows", rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size())));
            bo = page;
        }
        StandInHttp.replyStatus(exchange, code, bo);
    }

    private static boolean isMember(Project project, String account) {
        for (List<Map<String, Object>> members : project.members.values()) {
            for (Map<String, Object> member : members) {
                if (member.get("accountId").equals(account)) return true;
            }
        }
        return false;
    }
}
